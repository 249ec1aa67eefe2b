/*
 * Supplies a device identifier by falling back through sources: the value held in
 * XZSDKAppService.dm, then a stored "imei" entry, then a stored "uuid" entry, and finally a new
 * UUID that is saved for later calls. Any exception yields an empty string.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.SaveUserInfoManager;

import java.util.UUID;

public class DeviceIdHelper {
    public static String generateUuid(Context context) {
        String uuid;
        try {
            // Removing the four hyphens leaves 32 hex characters. Saving it under "uuid" lets
            // getImei return the same value on later calls.
            uuid = UUID.randomUUID().toString().replace("-", "");
            SaveUserInfoManager.getInstance(context).save("uuid", uuid);
            return uuid;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getImei(Context context) {
        try {
            if(!TextUtils.isEmpty(XZSDKAppService.dm.imeil)){
                Logger.msg("imeI"+XZSDKAppService.dm.imeil);
                return XZSDKAppService.dm.imeil;
            }else if(!TextUtils.isEmpty(SaveUserInfoManager.getInstance(context).get("imei"))){
                Logger.msg("mImeI"+SaveUserInfoManager.getInstance(context).get("imei"));
                return SaveUserInfoManager.getInstance(context).get("imei");
            } else {
                // Reusing the stored uuid keeps the identifier stable across runs when no
                // IMEI-like value exists.
                String uuid = SaveUserInfoManager.getInstance(context).get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    Logger.msg("uuid" + uuid);
                    return uuid;
                } else {
                    uuid = generateUuid(context);
                    Logger.msg("uuid"+ uuid);
                    return uuid;
                }
            }
        } catch (Exception e) {
            Logger.msg("获取失败");
            return "";
        }

    }
}
