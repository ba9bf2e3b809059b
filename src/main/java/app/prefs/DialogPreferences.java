/*
 * Stores dialog texts, colours and button settings, plus several string settings, in the dg_pref
 * SharedPreferences file. The dialog fields' key names are held in package-private fields; the
 * other keys are literals inside each method. Each setter puts one value through the instance's
 * editor and commits synchronously. Getters mostly default to null, except rateapp, RateDo and
 * disapp, which default to "true", "off" and "false". ConfigFetcher reads the two wrapper tags and
 * the result JSON key from here, so the JSON key must be stored before a fetch.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.link.handler.Base64Formatter;
import app.scrape2.ReverseUtil;

public class DialogPreferences {

    /**
     * Created once in the constructor and reused by the setters. setCancelColor replaces it with a
     * new editor, which later setters then use.
     */
    private SharedPreferences.Editor editor;
    /**
     * These hold the stored key names. Changing one makes values saved under the old name
     * unreachable.
     */
    String okButtonKey = "btnok";
    String okClickKey = "btnokclick";
    String okWebKey = "btnokweb";
    String cancelButtonKey = "btncancel";
    String cancelClickKey = "btncanclick";
    String displayKey = "dgdisplay";
    String okDisabledKey = "btnokdis";
    String cancelDisabledKey = "btncandis";
    String didMissKey = "dgdidmiss";
    String titleKey = "dgtitle";
    String descriptionKey = "dgdesc";
    String titleColorKey = "dgtitlecol";
    String okColorKey = "btnokcol";
    String cancelColorKey = "btncancol";
    String cancelLinkKey = "btncanlink";
    SharedPreferences preferences;

    public DialogPreferences(Context context) {
        String encryptedKey = "90zZaFDeHJmVKhkY";
        String decodedPart = ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(encryptedKey))));
        if (this.preferences == null) {
            // The platform returns one shared SharedPreferences per file name, so every instance
            // sees the others' commits.
            this.preferences = context.getSharedPreferences("dg_pref", Context.MODE_PRIVATE);
            this.editor = this.preferences.edit();
        }
    }

    public void setFallbackBaseUrl(String value) {
        this.editor.putString("xyz", value);
        this.editor.commit();
    }

    public void setSecondWrapperTag(String value) {
        this.editor.putString("dy", value);
        this.editor.commit();
    }

    /**
     * Defaults to null. ConfigFetcher passes this key to JSONObject.getString.
     */
    public String getResultJsonKey() {
        return this.preferences.getString("cmk", null);
    }

    public void setResultJsonKey(String value) {
        this.editor.putString("cmk", value);
        this.editor.commit();
    }

    public String getAaya() {
        return this.preferences.getString("aaya", null);
    }

    public void setAaya(String value) {
        this.editor.putString("aaya", value);
        this.editor.commit();
    }

    public String getCancelButton() {
        return this.preferences.getString(this.cancelButtonKey, null);
    }

    public String getCancelColor() {
        return this.preferences.getString(this.cancelColorKey, null);
    }

    /**
     * This is the only setter that takes a fresh editor before writing.
     */
    public void setCancelColor(String color) {
        this.editor = this.preferences.edit();
        this.editor.putString(this.cancelColorKey, color);
        this.editor.commit();
    }

    public String getCancelDisabled() {
        return this.preferences.getString(this.cancelDisabledKey, null);
    }

    public String getOkButton() {
        return this.preferences.getString(this.okButtonKey, null);
    }

    public String getOkClick() {
        return this.preferences.getString(this.okClickKey, null);
    }

    public String getOkColor() {
        return this.preferences.getString(this.okColorKey, null);
    }

    public String getOkDisabled() {
        return this.preferences.getString(this.okDisabledKey, null);
    }

    public void setCancelLink(String cancelLink) {
        this.editor.putString(this.cancelLinkKey, cancelLink);
        this.editor.commit();
    }

    public void setOkClick(String clickable) {
        this.editor.putString(this.okClickKey, clickable);
        this.editor.commit();
    }

    public void setOkColor(String color) {
        this.editor.putString(this.okColorKey, color);
        this.editor.commit();
    }

    public void setOkDisabled(String disabled) {
        this.editor.putString(this.okDisabledKey, disabled);
        this.editor.commit();
    }

    public void setOkWeb(String web) {
        this.editor.putString(this.okWebKey, web);
        this.editor.commit();
    }

    public String getDescription() {
        return this.preferences.getString(this.descriptionKey, null);
    }

    public String getDidMiss() {
        return this.preferences.getString(this.didMissKey, null);
    }

    public void setDescription(String desc) {
        this.editor.putString(this.descriptionKey, desc);
        this.editor.commit();
    }

    public String getTitle() {
        return this.preferences.getString(this.titleKey, null);
    }

    public String getTitleColor() {
        return this.preferences.getString(this.titleColorKey, null);
    }

    public void setTitle(String title) {
        this.editor.putString(this.titleKey, title);
        this.editor.commit();
    }

    public void setTitleColor(String color) {
        this.editor.putString(this.titleColorKey, color);
        this.editor.commit();
    }

    /**
     * "Main" starts with a capital letter, and keys are case-sensitive.
     */
    public void setFallbackPrefix(String value) {
        this.editor.putString("Main", value);
        this.editor.commit();
    }

    public void setRateApp(String rateApp) {
        this.editor.putString("rateapp", rateApp);
        this.editor.commit();
    }

    public String getUpdate() {
        return this.preferences.getString("update", null);
    }

    public String getForcApp() {
        return this.preferences.getString("forcapp", null);
    }

    public void setUpdate(String update) {
        this.editor.putString("update", update);
        this.editor.commit();
    }

    public void setForcApp(String forcapp) {
        this.editor.putString("forcapp", forcapp);
        this.editor.commit();
    }

    public void setDisApp(String disApp) {
        this.editor.putString("disapp", disApp);
        this.editor.commit();
    }

    /**
     * "Vini" and "dy" are the first and second wrapper tags that ConfigFetcher strips from the
     * reply.
     */
    public void setFirstWrapperTag(String value) {
        this.editor.putString("Vini", value);
        this.editor.commit();
    }

    public void setCancelButton(String cancel) {
        this.editor.putString(this.cancelButtonKey, cancel);
        this.editor.commit();
    }

    public void setCancelClick(String clickable) {
        this.editor.putString(this.cancelClickKey, clickable);
        this.editor.commit();
    }

    public void setCancelDisabled(String disabled) {
        this.editor.putString(this.cancelDisabledKey, disabled);
        this.editor.commit();
    }

    public void setOkButton(String ok) {
        this.editor.putString(this.okButtonKey, ok);
        this.editor.commit();
    }

    /**
     * "dami" and "sai" hold the end and start fallback tags, read back by getFallbackEndTag and
     * getFallbackStartTag.
     */
    public void setFallbackEndTag(String value) {
        this.editor.putString("dami", value);
        this.editor.commit();
    }

    public void setDuma(String duma) {
        this.editor.putString("duma", duma);
        this.editor.commit();
    }

    public void setDidMiss(String didMiss) {
        this.editor.putString(this.didMissKey, didMiss);
        this.editor.commit();
    }

    public void setDisplay(String display) {
        this.editor.putString(this.displayKey, display);
        this.editor.commit();
    }

    public void setRateDo(String rateDo) {
        this.editor.putString("RateDo", rateDo);
        this.editor.commit();
    }

    public void setFallbackStartTag(String value) {
        this.editor.putString("sai", value);
        this.editor.commit();
    }

    public String getOkWeb() {
        return this.preferences.getString(this.okWebKey, null);
    }

    public String getFallbackEndTag() {
        return this.preferences.getString("dami", null);
    }

    public String getDuma() {
        return this.preferences.getString("duma", null);
    }

    public String getDisplay() {
        return this.preferences.getString(this.displayKey, null);
    }

    public String getFallbackPrefix() {
        return this.preferences.getString("Main", null);
    }

    /**
     * The default is the string "true", not a boolean, so callers must compare text.
     */
    public String getRateApp() {
        return this.preferences.getString("rateapp", "true");
    }

    /**
     * "RateDo" has a capital R, unlike "rateapp". It defaults to "off".
     */
    public String getRateDo() {
        return this.preferences.getString("RateDo", "off");
    }

    public String getFallbackStartTag() {
        return this.preferences.getString("sai", null);
    }

    /**
     * Defaults to the string "false" while disapp is unset.
     */
    public String getDisApp() {
        return this.preferences.getString("disapp", "false");
    }

    public String getFirstWrapperTag() {
        return this.preferences.getString("Vini", null);
    }

    /**
     * "xyz" is written by setFallbackBaseUrl and defaults to null here.
     */
    public String getFallbackBaseUrl() {
        return this.preferences.getString("xyz", null);
    }

    public String getSecondWrapperTag() {
        return this.preferences.getString("dy", null);
    }
}
