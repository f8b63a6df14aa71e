/*
 * Supplies the device and app identity that `BaseDeviceInfo` exposes. The constructor fixes the
 * SDK version, platform, model key and app version name, and reads two raw resources given by id.
 * The device id and subscriber id are instead queried from the system on each getter call. Every
 * reader catches its own failures and returns a default, so construction does not fail on a
 * missing resource.
 */
package com.renvinix.yaodongli.app.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.raldalia.core.settings.AppConfig;
import com.raldalia.core.device.BaseDeviceInfo;
import com.raldalia.core.util.crypto.ByteEncoder;
import com.raldalia.core.util.crypto.StringHasher;
import com.raldalia.core.util.storage.StreamReader;

public class DeviceInfo extends BaseDeviceInfo {

    private Context context;

    private String sdkVersion;
    private String fileVersionName;
    private String fileVersionCode;
    private String platform;
    private String deviceModel;
    private String appVersion;
    private String extraData;
    private AppConfig config;



    /**
     * Despite their names, both int parameters are raw resource ids, read as text by
     * `readVersionPair` and `readRawText`.
     */
    public DeviceInfo(Context context, AppConfig appConfig, int fileversionName, int fileversionCode) {
        this.context = context;
        this.config = appConfig;
		this.sdkVersion = "1.2";
        // `readVersionPair` never returns null, and its pair holds the same text twice. So the
        // file version name and code always end up equal, or both "1.0".
        Pair<String, String> versions = readVersionPair(fileversionName);
        this.fileVersionName = versions != null ? versions.first : "1.0";
        this.fileVersionCode = versions != null ? versions.second : "1.0";
        this.platform = "android";
        this.deviceModel = buildModelKey();
        this.appVersion = readAppVersionName(this.context);
        // Holds the second resource's text, trimmed, or "" if it is empty or cannot be read.
        this.extraData = readRawText(fileversionCode);
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String getDeviceId2() {
        return readDeviceId(this.context);
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String getFileVersionCode() {
        return fileVersionCode;
    }

    @Override
    public String getSubscriberId2() {
        return readSubscriberId(this.context);
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public String getDeviceModel() {
        return deviceModel;
    }

    private static String readDeviceId(Context context) {
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // An empty id or one that parses to zero triggers the fallback. For example,
        // "000000000000000" parses to 0 and counts as zero. If the MAC address is also empty, the
        // original id is returned unchanged.
        if (TextUtils.isEmpty(imei) || isZeroId(imei)) {
            String mac = readMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                // The MAC string's bytes are encoded with `ByteEncoder` to form the substitute id.
                imei = ByteEncoder.encode(mac.getBytes());
            }
        }
        return imei;
    }

    private static String readMacAddress(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    /**
     * True only when `parseInt` succeeds with 0, as for "0" or "-0". Non-numeric text, or a number
     * outside int range such as a 15-digit id, throws and is treated as non-zero.
     */
    private static boolean isZeroId(String value) {
        boolean isZero = false;
        try {
            int parsed = Integer.parseInt(value);
            isZero = parsed == 0;
        } catch (NumberFormatException ignored) {
            ;
        }
        return isZero;
    }

    private Pair readVersionPair(int resourceId) {
        Pair<String, String> pair;
        try {
            String text = StreamReader.readString(this.context.getResources().openRawResource(resourceId));
            // Empty text gives the default pair; otherwise the text is used unchanged for both
            // values.
            pair = TextUtils.isEmpty(text) ?
                    new Pair("1.0", "1.0") :
                    new Pair(text, text);
        } catch (Exception e) {
            e.printStackTrace();
            pair = new Pair("1.0", "1.0");
        }

        return pair;
    }

    private static String readSubscriberId(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }


    private static String buildModelKey() {
        String modelKey = "unknown";
        try {
            String model = Build.MODEL;
            // Concatenating "" turns a null release into the text "null".
            String release = Build.VERSION.RELEASE + "";
            // Spaces are removed from the model before the release is appended. For example, model
            // "A B 5" with release "10" becomes "AB5_10", which is then hashed. If hashing throws,
            // the key stays "unknown".
            String combined = model.replaceAll(" ", "") + "_" + release;
            modelKey = new StringHasher().hash(combined);
        } catch (Exception ignored) {
            ;
        }
        return modelKey;
    }


    private static String readAppVersionName(Context context) {
        String versionName = "...";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String name = packageInfo.versionName;
            // The emptiness check runs before trimming, so a name of only spaces comes back as "",
            // while a null or empty name becomes "...".
            name = TextUtils.isEmpty(name) ? "..." : name.trim();
            versionName = name;
        } catch (Exception ignored) {
            ;
        }

        return versionName;
    }


    private String readRawText(int resourceId) {
        String text;
        try {
            // Unlike `readVersionPair`, this trims the text, and any read failure yields "".
            text = StreamReader.readString(this.context.getResources().openRawResource(resourceId));
            text = TextUtils.isEmpty(text) ? "" : text;
            text = text.trim();
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }

        return text;
    }
}
