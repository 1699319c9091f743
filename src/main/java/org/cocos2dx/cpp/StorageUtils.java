/*
 * Stores string settings in one private SharedPreferences file, which RateUtils uses for its click
 * flag. Small helpers sit alongside: an MD5 hex digest, a dp-to-pixel conversion, and a random
 * device id kept in the same file. An empty stored string counts as absent, so getMsg falls back
 * to its default.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.UUID;

class StorageUtils {


    private static String preferenceFileName = "game_data";

    public static SharedPreferences getSharedPreferences(Context mContext, String preferenceFileName){
        return mContext.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSP(Context context) {
        return getSharedPreferences(context, preferenceFileName);
    }

    public static void setMsg(Context context,String key, String value){
        String temp = value == null ? "" : value;
        // commit() writes synchronously on the calling thread. Because null is saved as "", a
        // later getMsg returns the caller's default.
        getSP(context).edit().putString(key, temp).commit();
    }

    public static String getMsg(Context context,String key, String defaultValue){
        String temp = getSP(context).getString(key, defaultValue);
        // Treats a stored empty string the same as a missing key.
        if(temp.equals("")){
            temp = defaultValue;
        }
        return temp;
    }

    public static String getMD5(String val) {
        MessageDigest md5 = null;
        // Uses the platform default charset, so non-ASCII input can hash differently across
        // platforms.
        byte[] m = val.getBytes();
        char hexChars[] ={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        String temp = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(m);
            byte[] s =  md5.digest();
            char str[] = new char[16*2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = s[i];
                // The byte sign-extends to an int, and the mask keeps only the high nibble. For
                // example, byte 0xAB (-85) gives 'a' here and 'b' on the next line.
                str[k++] = hexChars[b >>> 4 & 0xf];
                str[k++] = hexChars[b & 0xf];
            }
            temp = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest. For example, 10dp at density 2.625 gives 26.75, which
        // truncates to 26.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Synchronized so two first-time callers cannot each generate and store a different id. A null
     * context yields "".
     */
    public synchronized static String getDevicesId(Context context) {
        if (context == null) return "";
        String uuid = "";
        String preUuid = getMsg(context, "devices_id", "");
        if(preUuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            setMsg(context, "devices_id", uuid);
        }else{
            uuid = preUuid;
        }
        return uuid;
    }
}
