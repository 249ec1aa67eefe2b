/*
 * Permission callback: onGranted takes nothing, and onDenied gets the list of denied names.
 */
package com.sdk.ijzd.domain;

import java.util.List;

public interface PermissionListener {
    void onGranted();
    void onDenied(List<String> deniedPermission);
}
