package com.sdk.ijzd.util;

import android.content.Context;

/**
 * Finds the app's resources by name, so the SDK's code needs no R class of its own.
 */
public class MResource {

	/**
	 * @param type a resource type such as "layout", "id", "drawable", "color" or "string"
	 * @return the resource id, or 0 when the app has no resource of that name
	 */
	public static int getIdByName(Context context, String type, String name) {
		// getIdentifier searches by string on every call, which is slower than a constant R id.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getColor(Context context, String name) {
		// A colour name that does not exist gives id 0, and getColor then throws
		// Resources.NotFoundException.
		return context.getResources().getColor(getIdByName(context, "color", name));
	}
}
