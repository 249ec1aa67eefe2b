/*
 * Base activity that registers itself with the shared ActivityStack from onCreate to onDestroy,
 * shows one view at a time from a stack of views, and runs runtime-permission checks.
 * checkAndRequestPermissions stores the listener in a field and asks the system for any missing
 * permissions under request code 100. onRequestPermissionsResult later reads that same field to
 * report the outcome, so a check must come before any result with that code.
 */
package com.sdk.ijzd.Base;

import app.net.ActivityStack;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.sdk.ijzd.domain.PermissionListener;
import com.sdk.ijzd.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

	public Stack<View> viewStack = new Stack<>();
	public PermissionListener permissionListener;

	/**
	 * 请求权限
	 */
	public int checkAndRequestPermissions(String[] permissions, PermissionListener listener) {
		// Returns 0 below Android M, where no check runs and the listener is never called, and 1
		// otherwise, whether or not a request is sent.
		int flag = 0;
		permissionListener = listener;
		List<String> deniedList = new ArrayList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flag = 1;
			for (String permission : permissions) {
				int grantResult = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
				// 未全部拥有的权限
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					deniedList.add(permission);
					Logger.msg(permission);
				}
			}
			// Only the missing permissions are requested; if none are missing, the listener fires
			// at once and onRequestPermissionsResult is not involved.
			if (!deniedList.isEmpty()) {
				int requestCode = 100;
				String[] deniedPermissions = deniedList.toArray(new String[deniedList.size()]);
				ActivityCompat.requestPermissions(this, deniedPermissions, requestCode);

			} else {
				Logger.msg("check全部成功");
				permissionListener.onGranted();
			}
		}
		return flag;
	}

	public void pushView(View view) {
		// The current top view is unfocused before the push so that only the newly shown view
		// holds focus; earlier views stay on the stack.
		if (viewStack.size() > 0) {
			viewStack.peek().clearFocus();
		}
		viewStack.push(view);
		setContentView(view);
		view.requestFocus();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults
	) {
		// An empty grantResults array triggers neither callback; permissions and grantResults are
		// read by the same index, so entry i of each describes one permission.
		if (requestCode == 100 && grantResults.length > 0) {
			List<String> deniedList = new ArrayList<>();
			for (int i = 0; i < grantResults.length; i++) {
				int grantResult = grantResults[i];
				String permission = permissions[i];
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					deniedList.add(permission);
				}
			}

			if (deniedList.isEmpty()) {
				permissionListener.onGranted();
			} else {
				permissionListener.onDenied(deniedList);
			}
		}
	}
}
