/*
 * Holds SDK-wide settings as mutable statics, which SdkUtil.loadMetaData overwrites from manifest
 * metadata.
 */
package app.net;

public class AppConfig {

    public static String qqAppId = "";
    public static String wxAppId = "";
    public static String wxAppSecret = "";
    public static boolean debugMode = true;

}
