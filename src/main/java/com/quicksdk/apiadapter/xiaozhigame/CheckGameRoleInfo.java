package com.quicksdk.apiadapter.xiaozhigame;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role the game reported last and logs each of its fields the game left empty.
 */
public class CheckGameRoleInfo {
	static GameRoleInfo gameRoleInfo;

	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		// Stored before the checks; an empty field only logs a warning and never rejects the role.
		gameRoleInfo = roleInfo;
		// A null roleInfo throws here, after the stored role has been set to null.
		check("gameRoleID", roleInfo.getGameRoleID());
		check("gameRoleName", roleInfo.getGameRoleName());
		check("gameRoleLevel", roleInfo.getGameRoleLevel());
		check("serverID", roleInfo.getServerID());
		check("serverName", roleInfo.getServerName());
	}

	private static void check(String field, String value) {
		// True for both null and "".
		if (TextUtils.isEmpty(value)) {
			Log.w(ActivityAdapter.tag, "GameRoleInfo." + field + " is empty");
		}
	}
}
