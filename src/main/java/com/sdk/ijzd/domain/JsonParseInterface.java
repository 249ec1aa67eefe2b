/*
 * Implementers give a short name, build a JSONObject from a Context, and read one back.
 */
package com.sdk.ijzd.domain;

import android.content.Context;

import org.json.JSONObject;

public interface JsonParseInterface {
	
	public String getShortName();
	
	public JSONObject buildJson(Context context);

	public void parseJson(JSONObject jsonObject);

}
