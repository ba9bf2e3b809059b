/*
 * Wraps the app_pref SharedPreferences file with typed getters and setters, one per stored key.
 * Two helpers derive strings by decoding: getSecretKey works from a constant and getAppSignature
 * from resources. Each setter writes through the single editor made in the constructor and then
 * calls commit. That call writes synchronously and blocks the calling thread on disk I/O. Defaults
 * differ by key: "" for most header values, null for the strApp* keys, and "show", "hide" and "en"
 * for a few others. ConfigFetcher relies on these values as its URL, header names and form-field
 * name. Stored key strings often differ from method names, so renaming one orphans values already
 * saved on devices.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.startup.Base64Formatter;
import app.startup.ResourceStrings;
import app.startup.StringReverser;

import com.tiktok.video.videodownloader.R;

public class AppPreferences {
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    /**
     * Reverse, decode, reverse, decode, as in the sibling helpers (HistoryParser,
     * JsonCodeExtractor).
     */
    public static String getSecretKey() {
        String encryptedPart = "ZJTO1R2RWVHZB1TP";
        String partA = Base64Formatter.decodeBase64Format(StringReverser.reverse2(encryptedPart));
        String partB = StringReverser.reverse2(partA);
        String partC = Base64Formatter.decodeBase64Format(partB);
        String finalKey = partC;
        return finalKey;
    }

    /**
     * "mJG" and "mVG" differ by one letter. The first holds the fourth header's value and the
     * second, written by setFourthHeaderKey, holds its key.
     */
    public void setFourthHeaderValue(String value) {
        editor.putString("mJG", value);
        editor.commit();
    }

    /**
     * "czE" is read by getThirdHeaderValue. The third header's key uses the readable name
     * "thirdHeaderKey" instead, so the two naming styles are mixed.
     */
    public void setThirdHeaderValue(String value) {
        editor.putString("czE", value);
        editor.commit();
    }

    /**
     * "nVg" pairs with the key stored under "tUx". ConfigFetcher sends these two together as one
     * header.
     */
    public void setFirstHeaderValue(String value) {
        editor.putString("nVg", value);
        editor.commit();
    }

    /**
     * Writes "tUx", the key getFirstHeaderKey reads (as setQuaternaryTextValue does).
     */
    public void setFirstHeaderKey(String value) {
        editor.putString("tUx", value);
        editor.commit();
    }

    public void setFourthHeaderKey(String value) {
        editor.putString("mVG", value);
        editor.commit();
    }

    public void setNZW(String value) {
        editor.putString("nZW", value);
        editor.commit();
    }

    /**
     * Read back by getFifthHeaderValue, which defaults to "". The matching key lives under
     * "fifthHeaderKey".
     */
    public void setFifthHeaderValue(String value) {
        editor.putString("eFY", value);
        editor.commit();
    }

    public void setCxT(String value) {
        editor.putString("cxT", value);
        editor.commit();
    }

    public void setThirdHeaderKey(String value) {
        editor.putString("thirdHeaderKey", value);
        editor.commit();
    }

    public void setFifthHeaderKey(String value) {
        editor.putString("fifthHeaderKey", value);
        editor.commit();
    }

    public void setBaseUrl(String value) {
        editor.putString("BaseUrl", value);
        editor.commit();
    }

    public void setApiConfigValue(String value) {
        editor.putString("ApiConfigValue", value);
        editor.commit();
    }

    public void setLabelLink(String value) {
        editor.putString("LabelLink", value);
        editor.commit();
    }

    public void setSecondLink(String value) {
        editor.putString("SecondLink", value);
        editor.commit();
    }

    public void setFallbackUrl(String value) {
        editor.putString("FallbackUrl", value);
        editor.commit();
    }

    /**
     * This shares "tUx" with setFirstHeaderKey, so whichever commits last sets the first header's
     * name.
     */
    public void setQuaternaryTextValue(String value) {
        editor.putString("tUx", value);
        editor.commit();
    }

    /**
     * ConfigFetcher uses this value as the form-field name under which it posts the user
     * identifier.
     */
    public void setSadValue(String value) {
        editor.putString("sadValue", value);
        editor.commit();
    }

    /**
     * getMoreJson defaults to null, and ConfigFetcher uses it as a header name.
     */
    public void setMoreJson(String value) {
        editor.putString("morejson", value);
        editor.commit();
    }

    public String getFifthHeaderValue() {
        return preferences.getString("eFY", "");
    }

    public String getThirdHeaderKey() {
        return preferences.getString("thirdHeaderKey", "");
    }

    public String getFifthHeaderKey() {
        return preferences.getString("fifthHeaderKey", "");
    }

    public String getFourthHeaderValue() {
        return preferences.getString("mJG", "");
    }

    public String getThirdHeaderValue() {
        return preferences.getString("czE", "");
    }

    public String getFirstHeaderValue() {
        return preferences.getString("nVg", "");
    }

    /**
     * This defaults to "", not null, unlike the strApp* getters.
     */
    public String getFirstHeaderKey() {
        return preferences.getString("tUx", "");
    }


    public void setAppJson(String value) {
        // A null value removes the key, so getAppJson returns its null default again.
        editor.putString("appjson", value);
        editor.commit();
    }

    /**
     * This can only set a key to true. Use putFlag(key, false) to clear it.
     */
    public void setFlag(String key) {
        editor.putBoolean(key, true);
        editor.commit();
    }

    public void setAdType(int value) {
        this.editor.putInt("adtype", value);
        this.editor.commit();
    }

    public void setShowAd(String value) {
        this.editor.putString("showad", value);
        this.editor.commit();
    }

    public void setAppItem(int value) {
        this.editor.putInt("app_item", value);
        this.editor.commit();
    }

    public void setDone(boolean value) {
        this.editor.putBoolean("done", value);
        this.editor.commit();
    }

    public void setOn(boolean value) {
        this.editor.putBoolean("on", value);
        this.editor.commit();
    }

    public void setServiceRunning(boolean value) {
        this.editor.putBoolean("is_service_running", value);
        this.editor.commit();
    }

    /**
     * Reads false until setDone(true) has been committed.
     */
    public boolean isDone() {
        return this.preferences.getBoolean("done", false);
    }

    /**
     * "lItem" is distinct from "lcItem", which is written by setLcAndShValue and read by
     * getLcItem.
     */
    public int getLItem() {
        return this.preferences.getInt("lItem", 0);
    }

    /**
     * Reads the same boolean as isFlagSet. Calling it on a key that holds a non-boolean, such as
     * "count", throws ClassCastException.
     */
    public boolean getFlag(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public boolean isFlagSet(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public void setChkVersion(int value) {
        this.editor.putInt("chkversion", value);
        this.editor.commit();
    }

    public void setDgItem(int value) {
        this.editor.putInt("dg_item", value);
        this.editor.commit();
    }

    public void setAppBuild(String value) {
        this.editor.putString("appbuild", value);
        this.editor.commit();
    }

    public void setAppCancel(String value) {
        this.editor.putString("appcancel", value);
        this.editor.commit();
    }

    public void setStrAppLabel(String value) {
        this.editor.putString("strAppLabel", value);
        this.editor.commit();
    }

    public void setStrAppMark(String value) {
        this.editor.putString("strAppMark", value);
        this.editor.commit();
    }

    public void setStrAppName(String value) {
        this.editor.putString("strAppName", value);
        this.editor.commit();
    }

    public void setColorCode(String value) {
        this.editor.putString("colorcode", value);
        this.editor.commit();
    }

    public void setCvR(String value) {
        this.editor.putString("CvR", value);
        this.editor.commit();
    }

    public void setVuT(String value) {
        this.editor.putString("vuT", value);
        this.editor.commit();
    }

    public void setIgY(String value) {
        this.editor.putString("igY", value);
        this.editor.commit();
    }

    public void setPinterestBaseUrl(String value) {
        this.editor.putString("lOc", value);
        this.editor.commit();
    }

    public void setXtX(String value) {
        this.editor.putString("xtX", value);
        this.editor.commit();
    }

    public void setWb(String value) {
        this.editor.putString("wb", value);
        this.editor.commit();
    }

    public void setOXy(String value) {
        this.editor.putString("oXy", value);
        this.editor.commit();
    }

    public void setAdValue(String value) {
        this.editor.putString("adValue", value);
        this.editor.commit();
    }

    /**
     * All three keys go in one commit, so they are stored together. getAppReplace defaults to
     * "hide", and getLink and getWebLink default to null.
     */
    public void setAppReplaceLinks(String item, String link, String webLink) {
        this.editor.putString("appreplace", item);
        this.editor.putString("link", link);
        this.editor.putString("weblink", webLink);
        this.editor.commit();
    }

    /**
     * getCode defaults to "en" and getItem to 0 until this runs.
     */
    public void setCodeAndItem(String code, int item) {
        this.editor.putString("code", code);
        this.editor.putInt("item", item);
        this.editor.commit();
    }

    public void setLcAndShValue(int lcItem, int value) {
        this.editor.putInt("lcItem", lcItem);
        this.editor.putInt("shValue", value);
        this.editor.commit();
    }

    /**
     * Resources are read on every call and nothing is cached.
     */
    public String getAppSignature(Context context) {
        // The decode input is getSetting twice, followed by R.string.ghy. If getSetting gave "ab"
        // and ghy "cd", the input would be "ababcd". Each step reverses before it decodes, as in
        // the sibling helpers.
        return Base64Formatter.decodeBase64Format(StringReverser.reverse2(Base64Formatter.decodeBase64Format(StringReverser.reverse2(
                ResourceStrings.getSetting(context) + ResourceStrings.getSetting(context)
                        + context.getResources().getString(R.string.ghy)))));
    }

    public void setAdUpdate(boolean value) {
        this.editor.putBoolean("ad_update", value);
        this.editor.commit();
    }

    public void setStrAppBtn(String value) {
        this.editor.putString("strAppBtn", value);
        this.editor.commit();
    }

    /**
     * This defaults to "", while most other string getters in this group default to null.
     */
    public String getAppCancel() {
        return this.preferences.getString("appcancel", "");
    }

    public void setStrAppCode(String value) {
        this.editor.putString("strAppCode", value);
        this.editor.commit();
    }

    public void setStrAppIcon(String value) {
        this.editor.putString("strAppIcon", value);
        this.editor.commit();
    }

    public void setStrAppUser(String value) {
        this.editor.putString("strAppUser", value);
        this.editor.commit();
    }

    /**
     * Used by ConfigFetcher as a header name paired with strAppCode; it defaults to "".
     */
    public String getAppBuild() {
        return this.preferences.getString("appbuild", "");
    }

    public String getAdValue() {
        return this.preferences.getString("adValue", "");
    }

    public String getWebLink() {
        return this.preferences.getString("weblink", null);
    }

    public boolean isAdUpdate() {
        return this.preferences.getBoolean("ad_update", false);
    }

    /**
     * The strApp* getters default to null. ConfigFetcher uses them as its URL, header names and
     * header values.
     */
    public String getStrAppBtn() {
        return this.preferences.getString("strAppBtn", null);
    }

    public String getStrAppCode() {
        return this.preferences.getString("strAppCode", null);
    }

    public String getStrAppIcon() {
        return this.preferences.getString("strAppIcon", null);
    }

    public int getAppItemValue() {
        return this.preferences.getInt("app_item", 0);
    }

    public String getStrAppLabel() {
        return this.preferences.getString("strAppLabel", null);
    }

    public String getStrAppMark() {
        return this.preferences.getString("strAppMark", null);
    }

    public String getStrAppName() {
        return this.preferences.getString("strAppName", null);
    }

    public boolean isOn() {
        return this.preferences.getBoolean("on", false);
    }

    public void setStrAppSubTitle(String value) {
        this.editor.putString("strAppSubTitle", value);
        this.editor.commit();
    }

    public String getStrAppSubTitle() {
        return this.preferences.getString("strAppSubTitle", null);
    }

    public String getStrAppUser() {
        return this.preferences.getString("strAppUser", null);
    }

    /**
     * Callers see "hide" until setAppReplaceLinks stores another value.
     */
    public String getAppReplace() {
        return this.preferences.getString("appreplace", "hide");
    }

    public String getLink() {
        return this.preferences.getString("link", null);
    }

    public String getCvRValue() {
        return this.preferences.getString("CvR", "");
    }

    public int getChkVersion() {
        return this.preferences.getInt("chkversion", 0);
    }

    public String getColorCode() {
        return this.preferences.getString("colorcode", "");
    }

    public int getCount() {
        return this.preferences.getInt("count", 0);
    }

    public int getLaunchMode() {
        return this.preferences.getInt("launch_mode", 0);
    }

    public int getOpenCount() {
        return this.preferences.getInt("open_count", 0);
    }

    public int getDgItem() {
        return this.preferences.getInt("dg_item", 0);
    }

    public int getFItem() {
        return this.preferences.getInt("fItem", 0);
    }

    public int getIItem() {
        return this.preferences.getInt("iItem", 0);
    }

    public String getIgYValue() {
        return this.preferences.getString("igY", "");
    }

    public String getPinterestBaseUrl() {
        return this.preferences.getString("lOc", "");
    }

    public String getFourthHeaderKey() {
        return this.preferences.getString("mVG", "");
    }

    /**
     * Defaults to "show" while nothing is stored.
     */
    public String getShowAd() {
        return this.preferences.getString("showad", "show");
    }

    public void setCount(int value) {
        this.editor.putInt("count", value);
        this.editor.commit();
    }

    /**
     * Writes "launch_mode", the key getLaunchMode reads.
     */
    public void setLaunchState(int value) {
        this.editor.putInt("launch_mode", value);
        this.editor.commit();
    }

    /**
     * Writes "open_count", the key getOpenCount reads.
     */
    public void setOpenState(int value) {
        this.editor.putInt("open_count", value);
        this.editor.commit();
    }

    public void setAutoState(int value) {
        this.editor.putInt("auto_state", value);
        this.editor.commit();
    }

    public void setFItem(int value) {
        this.editor.putInt("fItem", value);
        this.editor.commit();
    }

    public void setIItem(int value) {
        this.editor.putInt("iItem", value);
        this.editor.commit();
    }

    public void setLItem(int value) {
        this.editor.putInt("lItem", value);
        this.editor.commit();
    }

    public void setPItem(int value) {
        this.editor.putInt("pItem", value);
        this.editor.commit();
    }

    public void setRate(int value) {
        this.editor.putInt("rate", value);
        this.editor.commit();
    }

    public void setSavedScreenCount(int value) {

        this.editor.putInt("saved_screen_count", value);
        this.editor.commit();
    }


    public void setValue(int value) {
        this.editor.putInt("value", value);
        this.editor.commit();
    }

    public void setTItem(int value) {
        this.editor.putInt("tItem", value);
        this.editor.commit();
    }

    public void setVItem(int value) {
        this.editor.putInt("vItem", value);
        this.editor.commit();
    }

    /**
     * Any key name can be written here. A caller's key that matches a fixed one, such as "done" or
     * "on", overwrites that setting.
     */
    public void putFlag(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public boolean isServiceRunning() {
        return this.preferences.getBoolean("is_service_running", false);
    }

    /**
     * Defaults to "en", not "", unlike getCountry.
     */
    public String getCode() {
        return this.preferences.getString("code", "en");
    }

    public String getCountry() {
        return this.preferences.getString("country", "");
    }

    public void setCountry(String value) {
        this.editor.putString("country", value);
        this.editor.commit();
    }

    /**
     * The null default also returns after setAppJson(null) removes the key.
     */
    public String getAppJson() {
        return this.preferences.getString("appjson", null);
    }

    public int getItem() {
        return this.preferences.getInt("item", 0);
    }

    public int getLcItem() {
        return this.preferences.getInt("lcItem", 0);
    }

    public int getPItem() {
        return this.preferences.getInt("pItem", 0);
    }

    public String getMoreJson() {
        return this.preferences.getString("morejson", null);
    }

    public int getRate() {
        return this.preferences.getInt("rate", 0);
    }

    public String getSadValue() {
        return this.preferences.getString("sadValue", "");
    }

    public int getSavedScreenCount() {
        return this.preferences.getInt("saved_screen_count", 0);
    }

    public int getShValue() {
        return this.preferences.getInt("shValue", 0);
    }

    public int getTItem() {
        return this.preferences.getInt("tItem", 0);
    }

    public int getValue() {
        return this.preferences.getInt("value", 0);
    }

    public int getVItem() {
        return this.preferences.getInt("vItem", 0);
    }

    public AppPreferences(Context context) {
        // The editor is created once here and reused by every setter of this instance.
        if (this.preferences == null) {
            // Every instance opens the same private file. Each instance has its own editor, but
            // setters commit immediately, so no edits stay pending between instances.
            this.preferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            this.editor = this.preferences.edit();

        }
    }

}
