/*
 * Holds the text for a "rate us" prompt, decides when that prompt may appear, and sends the user
 * to the app's store listing. isShow is false once the stored "rate_click" flag is "yes".
 * Otherwise it returns true at most once per process, on a roughly even random draw. userComments
 * opens the store and sets that flag, so later isShow calls return false for good. The getters
 * look up the dialog text by device locale and fall back to English.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RateUtils {

    /**
     * Keys are lowercase language codes, or language followed directly by country (no separator).
     * Only "en" is present, so every lookup currently ends on that entry.
     */
    private static Map<String, DialogConfig> mapLanDesc = new HashMap<String, DialogConfig>() {{
        put("en", new DialogConfig("Rate Us", "If you like this APP, please give us 5 stars in the market, thank you for your support！","Later", "OK"));
    }};
    /**
     * A single static instance, so its hasShow flag is shared by all callers for the life of the
     * process.
     */
    private static RateItem rateItem = new RateItem();

    public static boolean isShow(Context context) {
        return rateItem.isTimeToShow(context);
    }

    public static void userComments(Context context, String hasClick){
        rateItem.userComments(context, hasClick);
    }

    public static String getTitle(Context context) {
        // Tries the most specific key first. For a French/France locale the key is "frfr", then
        // "fr", then "en", which yields "Rate Us".
        String key = getLanguage(context).toLowerCase() + getCountry(context).toLowerCase();
        if(!mapLanDesc.containsKey(key)) {
            key = getLanguage(context).toLowerCase();
        }
        if(!mapLanDesc.containsKey(key)) {
            // The last fallback returns a non-null entry only while "en" stays in the map.
            key = "en";
        }
        DialogConfig item = mapLanDesc.get(key);
        return item.title;
    }

    public static String getDesc(Context context) {
        String key = getLanguage(context).toLowerCase() + getCountry(context).toLowerCase();
        if(!mapLanDesc.containsKey(key)) {
            key = getLanguage(context).toLowerCase();
        }
        if(!mapLanDesc.containsKey(key)) {
            key = "en";
        }
        DialogConfig item = mapLanDesc.get(key);
        return item.content;
    }
    public static String getBtnText(Context context) {
        String key = getLanguage(context).toLowerCase() + getCountry(context).toLowerCase();
        if(!mapLanDesc.containsKey(key)) {
            key = getLanguage(context).toLowerCase();
        }
        if(!mapLanDesc.containsKey(key)) {
            key = "en";
        }
        DialogConfig item = mapLanDesc.get(key);
        // Returns the second button label ("OK" for English); the first label is never read here.
        return item.btn2;
    }
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(Context context){
        return context.getResources().getConfiguration().locale.getCountry();
    }

    static class RateItem{
        /**
         * Lives in memory only, so a new process can show the prompt again unless the user has
         * already clicked through.
         */
        private boolean hasShow = false;
        private String probability = "50";

        public boolean hasClickRate(Context context) {
            if (StorageUtils.getMsg( context, "rate_click", "").equals("yes")) {
                return true;
            }
            return false;
        }

        public boolean isTimeToShow(Context context) {
            if (hasClickRate(context)) return false;
            if(!hasShow) {
                // num is 0 to 99 and the test is <=, so 51 of the 100 values pass, about 51%.
                int num = (int)(Math.random()*100);
                if(num <= Integer.parseInt(probability)) {
                    hasShow = true;
                    return true;
                }
            }
            return false;
        }
        public void userComments(Context context){
            userComments(context,"no");
        }
        public void userComments(Context context,String has_click){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=poolball.billiards.poolgame"));
            intent.setPackage("com.android.vending");
            // Starts the activity only if the store app can handle the intent; otherwise the call
            // does nothing visible.
            if(context.getPackageManager().queryIntentActivities(intent, 0).size() > 0){
                context.startActivity(intent);
            }
            // The flag is written whether or not the store opened, so isShow stays false
            // afterwards in either case.
            StorageUtils.setMsg(context,"rate_click", "yes");
        }
    }

    static class DialogConfig{
        /**
         * Leaves content and btn1 as empty strings.
         */
        public DialogConfig(String t,String b2){
            title = t;
            btn2 = b2;
        }
        public DialogConfig(String t,String c,String b1,String b2){
            title = t;
            content = c;
            btn1 = b1;
            btn2 = b2;
        }
        String title = "";
        String content = "";
        String btn1 = "";
        String btn2 = "";
    }
}
