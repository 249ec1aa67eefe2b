/*
 * Keeps a process-wide list of the SDK's open activities: screens add and remove themselves, and
 * finishActivity closes every open one of a given class.
 */
package app.net;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open activities, so one screen can close another by its class.
 */
public class ActivityStack {

	public static ActivityStack instance;

	public List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishActivity(Class<?> cls) {
		// Loops over a copy, so removals made while finishing cannot disturb the iteration; only
		// the exact class matches, not its subclasses.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}
}
