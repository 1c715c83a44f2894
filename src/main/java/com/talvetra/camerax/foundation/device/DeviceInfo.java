/*
 * Supplies two app-wide identifiers. The first is a distribution channel, read from the name of a
 * marker entry inside the installed APK and cached in a static field under a lock. The second is a
 * device id that is computed once and then kept in a private preferences file. initChannel and
 * getChannel both use the same cached reader, so whichever runs first scans the APK and later
 * calls just return the field. The device id tries, in order, the stored value, the telephony id,
 * a hash of hardware and settings values, and finally a random UUID.
 */
package com.talvetra.camerax.foundation.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.foundation.util.StringUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {

    /**
     * Preference key under which every path of getDeviceId stores its result, so the first value
     * computed is what later calls return.
     */
    private static final String DEVICE_ID_TAG = "tag_deviceId";

    public static String channel;
    public static String deviceId;

    public static boolean channelLoaded;
    public static boolean deviceIdLoaded;

    public static final void initChannel(Context context) {
        channel = readChannelFromApk(context, "META-INF/honeyapp");
    }

    private static Object LOCK = new Object();

    /**
     * Returns the fixed value "1" when UpdateFlags.enabled is set, without touching the APK;
     * otherwise it returns the cached or freshly read channel.
     */
    public static String getChannel() {
        if (UpdateFlags.enabled) {
            return "1";
        }
        Context context = AppContextHolder.getContext();
        return readChannelFromApk(context, "META-INF/honeyapp");
    }

    private static String readChannelFromApk(Context context, String prefix) {
        // The field is checked before and after taking LOCK, so concurrent first calls scan the
        // APK once and later calls skip the lock.
        if (StringUtils.isEmpty(channel)) {
            synchronized (LOCK) {
                if (StringUtils.isEmpty(channel)) {
                    String sourceDir = context.getApplicationInfo().sourceDir;

                    ZipFile zipFile = null;
                    ZipEntry entry;
                    String channelEntry = "";
                    try {
                        zipFile = new ZipFile(sourceDir);
                        Enumeration<?> entries = zipFile.entries();
                        while (entries.hasMoreElements()) {
                            entry = (ZipEntry) entries.nextElement();
                            String entryName = entry.getName();
                            // The first entry whose name begins with the prefix wins. With no such
                            // entry, or when the zip cannot be opened, channelEntry stays empty.
                            if (entryName.startsWith(prefix)) {
                                channelEntry = entryName;
                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (zipFile != null) {
                            try {
                                zipFile.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // 渠道名取自条目名中第一个 "c" 之后的部分
                    String[] ss = channelEntry.split("c");
                    // Example: the entry "META-INF/honeyapp_c_vivo" splits into
                    // "META-INF/honeyapp_" and "_vivo", and the substring after ss[0] plus one
                    // character gives "_vivo". An empty entry, or one whose only "c" is its last
                    // character, yields fewer than two parts because split drops trailing empty
                    // strings, and that falls back to "android".
                    if (ss != null && ss.length >= 2) {
                        channel = channelEntry.substring(ss[0].length() + 1);
                        return channel;
                    }
                    channel = "android";
                    return channel;
                }
                return channel;
            }
        } else {
            return channel;
        }

    }


    private static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        String uniqueID = preferences.getString(DEVICE_ID_TAG, "");
        if (!TextUtils.isEmpty(uniqueID)) {
            return uniqueID;
        }

        try {
            TelephonyManager tmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            if ((null != tmanager))
                deviceId = tmanager.getDeviceId();
            if (!(TextUtils.isEmpty(deviceId))) {
                uniqueID = deviceId.trim();
                preferences.edit().putString(DEVICE_ID_TAG, uniqueID).apply();
                return uniqueID;
            } else {

                // Builds fifteen characters: "35" plus one digit per Build field, each digit being
                // the field's length modulo 10; for example, a BOARD of length 12 adds the digit
                // 2.
                String serialId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
                String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String mac = null;
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    try {
                        mac = wifi.getConnectionInfo().getMacAddress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // At this point deviceId is null or empty, and a null deviceId or mac is
                // concatenated as the text "null".
                String CombinedId = deviceId + serialId + android_id + mac;

                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(CombinedId.getBytes(), 0, CombinedId.length());
                byte[] md5Data = md.digest();

                StringBuilder sb = new StringBuilder();
                // Each digest byte becomes two hex digits; values up to 0xF get a leading zero, so
                // 0x0A gives "0a" rather than "a". The 16-byte MD5 therefore yields 32 characters,
                // of which the first 15 are kept after uppercasing.
                for (byte b : md5Data) {
                    int v = b & 0xFF;
                    if (v <= 0xF) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(v));
                }

                String id = sb.toString().toUpperCase();

                if (id.length() > 15) {
                    id = id.substring(0, 15);
                }

                uniqueID = id.trim();
                preferences.edit().putString(DEVICE_ID_TAG, uniqueID).apply();
                return uniqueID;
            }

        } catch (Throwable t) {
            // Any Throwable from the telephony, settings, Wi-Fi or digest calls above ends here
            // with a random 36-character UUID, stored like the other results.
            uniqueID = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_TAG, uniqueID).apply();
            return uniqueID;
        }
    }

}
