package app.base;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A login screen built as a plain view: the subclass inflates rootView and handles its clicks.
 */
public abstract class BaseLoginView implements View.OnClickListener {

	public LayoutInflater inflater;

	/**
	 * Null until the subclass inflates it; nothing in this class reads or sets it.
	 */
	public View rootView;
}
