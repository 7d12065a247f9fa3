/*
 * Stores small app settings as strings in Android SharedPreferences and converts them back to
 * booleans or longs when read. Every value goes through savePreference and getPreference, which
 * open a preferences file named after the key itself, so each key lives in its own file. Some keys
 * are fixed. The version-guide, pay-code info and offline-timestamp keys add a caller-supplied
 * suffix, such as a version or user ID, which gives one entry per suffix.
 */
package com.solvetec.froadsqbk.base.libs.persistance;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

public class PreferenceManager {

    private static String environmentKey = "STORGE_PREFERENCE_NAME_ENVIRONMENT";

    private static String versionGuideKey = "STORGE_PREFERENCE_NAME_VERSION_GUIDE";

    private static String splashImageIdKey = "STORGE_PREFERENCE_NAME_SPLASH_IMAGE_ID";

    private static String sdkVersionKey = "STORGE_PREFERENCE_NAME_SDK_VERSION";

    /**
     * The two prefixes ending in an underscore are joined with a user ID, for example
     * CODE_ON_PAY_OFF_LINE_KEY_ plus "u42".
     */
    public static String CODE_ON_PAY_SAVE_INFO_KEY = "CODE_ON_PAY_SAVE_INFO_KEY_";
    public static String CODE_ON_PAY_OFF_LINE_KEY = "CODE_ON_PAY_OFF_LINE_KEY_";
    public static String CODE_ON_PAY_USER_GUIDE_KEY = "CODE_ON_PAY_USER_GUIDE_KEY";

    public static void saveConfigEnvironment(String environment) {
        savePreference(SQApplication.getAppContext(), environmentKey, environment);
    }

    public static String getConfigEnvironment() {
        return getPreference(SQApplication.getAppContext(), environmentKey, "");
    }

    public static void saveVersionGuide(String versionKey, boolean status) {
        savePreference(SQApplication.getAppContext(), versionGuideKey + versionKey,
                String.valueOf(status));
    }

    public static boolean isVersionGuided(String versionKey) {
        // A missing entry reads as "", which maps to false; Boolean.parseBoolean gives true only
        // for "true", ignoring case. Example: versionKey "2.1" reads the key
        // STORGE_PREFERENCE_NAME_VERSION_GUIDE2.1.
        String result = getPreference(SQApplication.getAppContext(), versionGuideKey + versionKey,
                "");
        if (!StringUtil.isEmpty(result)) {
            return Boolean.parseBoolean(result);
        }

        return false;
    }

    public static void saveSplashImageId(String id) {
        savePreference(SQApplication.getAppContext(), splashImageIdKey, id);
    }

    public static String getSplashImageId() {
        // Falls back to SPLASH_IMAGE_INVALID_ID when nothing is stored. That is also what
        // clearSplashImageId writes, so a cleared ID and one never set read the same.
        return getPreference(SQApplication.getAppContext(), splashImageIdKey,
                CommonConstants.SPLASH_IMAGE_INVALID_ID);
    }

    public static void clearSplashImageId() {
        saveSplashImageId(CommonConstants.SPLASH_IMAGE_INVALID_ID);
    }

    public static void saveSocialBankSDKVersion(String version) {
        savePreference(SQApplication.getAppContext(), sdkVersionKey, version);
    }

    public static String getSocialBankSDKVersion() {
        return getPreference(SQApplication.getAppContext(), sdkVersionKey, "");
    }

    /**
     * 保存是否第一次进入
     * @param isFirst
     */
    public static void savaPayCodeGuideFlag(boolean isFirst) {
        savePreference(SQApplication.getAppContext(), CODE_ON_PAY_USER_GUIDE_KEY, String.valueOf(isFirst));
    }

    /**
     * 获取是否第一次进入
     * @return
     */
    public static boolean getPayCodeGuideFlag() {
        String isFirst = getPreference(SQApplication.getAppContext(), CODE_ON_PAY_USER_GUIDE_KEY, "");
        // Same rule as isVersionGuided: empty or missing reads as false.
        return StringUtil.isEmpty(isFirst) ? false : Boolean.parseBoolean(isFirst);
    }

    /**
     * 保存是否存过 Paycode
     * @param isFirst
     */
    public static void savaCodeInfoSavedFlag(boolean isFirst, String userId) {
        savePreference(SQApplication.getAppContext(), CODE_ON_PAY_SAVE_INFO_KEY+userId, String.valueOf(isFirst));
    }

    /**
     * 获取是否存过 Paycode
     * @return
     */
    public static boolean getCodeInfoSavedFlag(String userId) {
        String isFirst = getPreference(SQApplication.getAppContext(), CODE_ON_PAY_SAVE_INFO_KEY+userId, "");
        return StringUtil.isEmpty(isFirst) ? false : Boolean.parseBoolean(isFirst);
    }

    /**  保存code paycode 离线状况下时间戳
     *   @param offTimeStamp
     *   @param userId 产出的paycode对应的userId
     */
    public static void saveCodeOnPayOffLineTimeStamp(long offTimeStamp, String userId){
        // Nothing is saved for an empty user ID, and the getter returns 0 for one.
        if(StringUtil.isEmpty(userId)){
            return;
        }

        // Stores the current time plus the given offset in milliseconds, not the offset alone.
        // Example: now = 1,000,000 and offTimeStamp = 5,000 stores "1005000".
        String time = Long.toString(System.currentTimeMillis() + offTimeStamp);
        savePreference(SQApplication.getAppContext(), CODE_ON_PAY_OFF_LINE_KEY+userId, String.valueOf(time));
    }

    /**
     * 获取 paycode 离线下获取其对行的user markUpDate
     *
     * @return markupDate
     */
    public static long getCodeOnPayOffLineTimeStamp(String userId) {
        long markup = 0;
        if(StringUtil.isEmpty(userId)){
            return 0;
        }

        String markupTime = getPreference(SQApplication.getAppContext(), CODE_ON_PAY_OFF_LINE_KEY+userId, "");
        if(!StringUtil.isEmpty(markupTime)){
            // A stored value that is not a decimal long would make parseLong throw
            // NumberFormatException; values written by saveCodeOnPayOffLineTimeStamp are always
            // decimal.
            markup = Long.parseLong(markupTime);
        }
        return markup;
    }

    public static void savePreference(Context context, String key, String value) {
        // The key serves as both the preferences file name and the entry name. commit writes
        // synchronously, and its boolean result is ignored.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPreference(Context context, String key, String defaultValue) {

        // Has to open the same per-key file that savePreference wrote to, or the value would not
        // be found.
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        String tmp = preferences.getString(key, defaultValue);

        return preferences.getString(key, defaultValue);
    }
}
