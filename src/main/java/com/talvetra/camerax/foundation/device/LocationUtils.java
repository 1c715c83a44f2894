/*
 * Keeps the last known location fields in static strings backed by UserPreference, where "0" means
 * not set. Each getter reloads its value from preferences while the cached value is still "0", and
 * each setter updates both the field and the stored preference. calculateDistance is a standalone
 * great-circle distance in meters.
 */
package com.talvetra.camerax.foundation.device;

import com.talvetra.foundation.preference.UserPreference;

public class LocationUtils {

    private static String latitude = "0";// 纬度

    private static String longitude = "0";// 经度

    private static String areaCode = "0";

    private static String districtCode = "0";

    private static String locationText = "0";

    /**
     * The Earth's equatorial radius in kilometers, used to scale the central angle in
     * calculateDistance.
     */
    private static double EARTH_RADIUS_KM = 6378.137;

    public static String getLatitude() {
        // The value is compared to "0" ignoring case, so while it stays "0" every call reads
        // preferences again.
        if (latitude.equalsIgnoreCase("0")) {
            latitude = UserPreference.getString("llll_aaat", "0");
        }
        return latitude;
    }

    public static void setLatitude(String latitude) {
        LocationUtils.latitude = latitude;
        // save to preferences
        UserPreference.setString("llll_aaat", latitude);
    }

    public static String getLongitude() {
        if (longitude.equalsIgnoreCase("0")) {
            longitude = UserPreference.getString("llll_lllg", "0");
        }
        return longitude;
    }

    public static void setLongitude(String longitude) {
        LocationUtils.longitude = longitude;
        // save to preferences
        UserPreference.setString("llll_lllg", longitude);
    }

    /**
     * @return 如果有精度和纬度返回true, 反之返回false
     */
    public static boolean hasLocation() {
        // Reads preferences directly instead of the cached fields, so it sees only values saved
        // through the setters.
        boolean isLongitudeEmpty = "0".equalsIgnoreCase(UserPreference.getString("llll_lllg", "0"));
        boolean isLatitudeEmpty = "0".equalsIgnoreCase(UserPreference.getString("llll_aaat", "0"));
        return !isLongitudeEmpty && !isLatitudeEmpty;
    }

    public static String getDistrictCode() {
        if (districtCode.equalsIgnoreCase("0")) {
            districtCode = UserPreference.getString("llll_aaccc", "0");
        }
        return districtCode;
    }

    public static void setDistrictCode(String districtCode) {
        LocationUtils.districtCode = districtCode;
        // save to preferences
        UserPreference.setString("llll_aaccc", districtCode);
    }

    public static String getLocationText() {
        if (locationText.equalsIgnoreCase("0")) {
            locationText = UserPreference.getString("llll_allllt", "0");
        }
        return locationText;
    }

    public static void setLocationText(String locationText) {
        LocationUtils.locationText = locationText;
        // save to preferences
        UserPreference.setString("llll_allllt", locationText);
    }

    /*
    经纬度距离计算方法
     */
    public static double calculateDistance(float currentLat, float currentLng, float markerLat, float markerLng) {
        double radLat1 = toRadians(currentLat);
        double radLat2 = toRadians(markerLat);
        double a = radLat1 - radLat2;
        double b = toRadians(currentLng) - toRadians(markerLng);
        // Haversine formula: s is the central angle in radians between the two points. For
        // example, 1 degree of latitude at the same longitude is about 0.0174533 rad, which gives
        // 111.3195 km and so 111319.5 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2),
                2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS_KM;
        // Rounds kilometers to four decimals, so the result in meters is a multiple of 0.1.
        s = Math.round(s * 10000) / 10000.0;
        return s * 1000;
    }

    private static double toRadians(float d) {
        // Uses float arithmetic, so precision is limited to about seven significant digits.
        return d * 3.1415927F / 180.0F;
    }
}
