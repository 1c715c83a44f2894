/*
 * Produces one device identifier per app install and keeps it for the life of the process.
 * getDeviceId looks for a small file in the app's private files directory. When the file is
 * absent, writeFile fills it with a name-based UUID of ANDROID_ID, or with a value from
 * createDeviceId, and the file is then read back. If that route fails, the result is a UUID of
 * ANDROID_ID that is not saved, and anything still empty is replaced by createDeviceId. The answer
 * is cached in a static field, so later calls return it without touching the file or system
 * settings.
 */
package com.talvetra.camerax.foundation.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.foundation.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceIdHelper {
    private static final String deviceIdTag = "tag_deviceId";
    public static final String packageName = "com.talvetra.camerax";
    /**
     * The name is fixed for the build: a name-based UUID of the package name plus a constant
     * suffix, so every launch finds the same file.
     */
    private static final String deviceIdFileName = "ANDROID-ID-" + UUID.nameUUIDFromBytes((packageName + "moliveuuid").getBytes());

    private static String deviceId;

    /**
     * Synchronized so that two first-time callers cannot each run writeFile and replace each
     * other's file.
     */
    public synchronized static String getDeviceId() {
        if (deviceId == null) {
            try {
                try {

                    File f = new File(AppContextHolder.getContext().getFilesDir(), deviceIdFileName);
                    if (!f.exists()) {
                        writeFile(f);
                    }
                    // A file that exists but is empty yields an empty string here, which the
                    // finally block replaces without rewriting the file.
                    String cache = readFile(f);
                    deviceId = cache;
                } catch (Exception e) {
                    String androidId = Settings.Secure.getString(AppContextHolder.getContext()
                            .getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (androidId != null) {
                        deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                    }
                }
            } finally {
                // Runs on both paths, so a null ANDROID_ID or an empty file still leaves
                // getDeviceId with a non-empty value.
                if (StringUtils.isEmpty((CharSequence) deviceId)) {
                    deviceId = createDeviceId();
                }

            }
        }
        return deviceId;
    }

    private static String readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * Opening the stream creates or truncates the file before a value exists. The written flag
     * lets the finally block delete it when writing fails, so the next call retries instead of
     * reading a partial file.
     */
    private static void writeFile(File file) throws IOException {

        FileOutputStream f = new FileOutputStream(file);
        boolean written = false;
        try {
            String androidId = Settings.Secure.getString(AppContextHolder.getContentResolver(), Settings.Secure.ANDROID_ID);
            String androidIdMD5 = null;
            // An ANDROID_ID equal to this one fixed value, compared ignoring case, is handled like
            // a missing ID.
            if (androidId != null && !"9774d56d682e549c".equalsIgnoreCase(androidId)) {
                androidIdMD5 = UUID.nameUUIDFromBytes(Settings.Secure.getString(AppContextHolder.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes()).toString();
            } else {
                androidIdMD5 = createDeviceId();
            }
            if (StringUtils.isEmpty((CharSequence) androidIdMD5)) androidIdMD5 = createDeviceId();
            f.write(androidIdMD5.getBytes());
            written = true;
        } finally {
            // The nested finally means the delete still runs even if close itself throws.
            try {
                f.close();
            } finally {
                if (!written) {
                    file.delete();
                }
            }
        }
    }


    /**
     * Returns one of three forms: the trimmed telephony device ID when there is one, else the
     * first 15 uppercase hex characters of an MD5 digest, or a random UUID if anything throws.
     */
    private static String createDeviceId() {
        try {

            TelephonyManager localTelephonyManager = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId;
            if (localTelephonyManager != null) {
                deviceId = localTelephonyManager.getDeviceId();
            } else {
                deviceId = null;
            }

            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId.trim();
            }
            // "35" plus 13 digits makes 15 characters, and each digit is a Build field length mod
            // 10. For example, a BRAND of "google" has length 6 and adds the digit 6.
            StringBuilder devIdShort = new StringBuilder("35");

            devIdShort.append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10).append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10).append(Build.DISPLAY.length() % 10).append
                    (Build.HOST.length() % 10).append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10).append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10).append(Build.TAGS
                    .length() % 10).append(Build.TYPE.length() % 10).append(Build.USER.length() % 10);
            // 13 digits
            String androidId = Settings.Secure.getString(AppContextHolder.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = deviceId + devIdShort.toString() + androidId;

            WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
            String tmpMac = null;
            if (wifiManager != null) {
                try {
                    tmpMac = wifiManager.getConnectionInfo().getMacAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            deviceId += tmpMac;

            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(deviceId.getBytes(), 0, deviceId.length());
            byte[] arrayOfByte = localMessageDigest.digest();
            deviceId = "";
            int len = arrayOfByte.length;
            for (int i = 0; i < len; i++) {
                int b = arrayOfByte[i] & 0xFF;
                // Pads small bytes so each byte gives two hex characters; for example 10 becomes
                // "0a", not "a".
                if (b <= 15)
                    deviceId += "0";
                deviceId += Integer.toHexString(b);
            }
            deviceId = deviceId.toUpperCase();
            // MD5 yields 16 bytes, so 32 hex characters, and only the first 15 are kept.
            if (deviceId.length() > 15) {
                deviceId = deviceId.substring(0, 15);
            }
            deviceId = deviceId.trim();
            return deviceId;
        } catch (Throwable t) {
            // Catches Throwable, so any failure here ends in a random UUID that differs on every
            // call.
            return UUID.randomUUID().toString();
        }
    }

}
