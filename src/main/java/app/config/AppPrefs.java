package app.config;

import android.content.SharedPreferences;

import app.ads.MApp;

/**
 * Static key-value store for the "AppTikManager" preferences file. Every getter returns null for a
 * key that was never written. Every setter uses apply(), so the new value is visible to later
 * reads at once, while the disk write finishes in the background.
 */
public class AppPrefs {

    /**
     * Bound once, when the class loads, to MApp.getInstance(). Touching any member before that
     * instance exists fails during class initialisation, and the class then stays unusable for the
     * rest of the process.
     */
    private static final SharedPreferences prefs = MApp.getInstance().getSharedPreferences(
            "AppTikManager", android.content.Context.MODE_PRIVATE);

    /**
     * Each getter and its setter must use the same literal key. The methods are not listed in key
     * order, so check the pair when renaming. For example, setKey4 appears at the end of the
     * setters.
     */
    public static String getKey4() {
        return prefs.getString("key4", null);
    }

    public static String getKey5() {
        return prefs.getString("key5", null);
    }

    public static String getKey6() {
        return prefs.getString("key6", null);
    }

    public static String getKey7() {
        return prefs.getString("key7", null);
    }

    public static String getKey8() {
        return prefs.getString("key8", null);
    }

    public static String getKey9() { return prefs.getString("key9", null);   }

    /**
     * The map, url and val groups follow the same pattern as the keys. Values are stored and
     * returned as raw strings, with no parsing or validation here.
     */
    public static String getMap1() {
        return prefs.getString("map1", null);
    }

    public static String getMap2() {
        return prefs.getString("map2", null);
    }

    public static String getMap3() {
        return prefs.getString("map3", null);
    }

    public static String getMap4() {
        return prefs.getString("map4", null);
    }

    public static String getMap5() {
        return prefs.getString("map5", null);
    }

    public static String getMap6() {
        return prefs.getString("map6", null);
    }

    public static String getMap7() {
        return prefs.getString("map7", null);
    }

    public static String getMap8() {
        return prefs.getString("map8", null);
    }

    public static String getUrl1() {
        return prefs.getString("url1", null);
    }

    public static String getUrl2() {
        return prefs.getString("url2", null);
    }

    public static String getUrl3() {
        return prefs.getString("url3", null);
    }

    public static String getUrl4() {
        return prefs.getString("url4", null);
    }

    public static String getUrl5() {
        return prefs.getString("url5", null);
    }

    public static String getVal1() {
        return prefs.getString("val1", null);
    }

    public static String getVal2() {
        return prefs.getString("val2", null);
    }

    public static String getVal3() {
        return prefs.getString("val3", null);
    }

    public static String getVal4() {
        return prefs.getString("val4", null);
    }

    public static String getVal5() {
        return prefs.getString("val5", null);
    }

    public static String getVal6() {
        return prefs.getString("val6", null);
    }

    public static String getVal7() {
        return prefs.getString("val7", null);
    }

    public static String getVal8() {
        return prefs.getString("val8", null);
    }

    /**
     * "display" is the only entry without a number suffix. It has no counterpart in the numbered
     * groups.
     */
    public static String getDisplay() {
        return prefs.getString("display", null);
    }

    public static String getVal9() {
        return prefs.getString("val9", null);
    }

    public static String getKey1() {
        return prefs.getString("key1", null);
    }

    public static String getKey10() {
        return prefs.getString("key10", null);
    }

    public static String getKey11() {
        return prefs.getString("key11", null);
    }

    public static String getKey12() {
        return prefs.getString("key12", null);
    }

    public static String getKey13() {
        return prefs.getString("key13", null);
    }

    public static String getKey14() {
        return prefs.getString("key14", null);
    }

    public static String getKey15() {
        return prefs.getString("key15", null);
    }

    public static String getKey16() {
        return prefs.getString("key16", null);
    }

    public static String getKey17() {
        return prefs.getString("key17", null);
    }

    public static String getKey18() {
        return prefs.getString("key18", null);
    }

    public static String getKey19() {
        return prefs.getString("key19", null);
    }

    public static String getKey2() {
        return prefs.getString("key2", null);
    }

    public static String getKey20() {
        return prefs.getString("key20", null);
    }

    public static String getKey21() {
        return prefs.getString("key21", null);
    }

    public static String getKey22() {
        return prefs.getString("key22", null);
    }

    public static String getKey23() {
        return prefs.getString("key23", null);
    }

    public static String getKey24() {
        return prefs.getString("key24", null);
    }

    public static String getKey25() {
        return prefs.getString("key25", null);
    }

    public static String getKey26() {
        return prefs.getString("key26", null);
    }

    public static String getKey27() {
        return prefs.getString("key27", null);
    }

    public static String getKey28() {
        return prefs.getString("key28", null);
    }

    public static String getKey29() {
        return prefs.getString("key29", null);
    }

    public static String getKey3() {
        return prefs.getString("key3", null);
    }

    public static String getKey30() {
        return prefs.getString("key30", null);
    }

    /**
     * Passing null removes the key from the store, so the matching getter then returns null again.
     */
    public static void setKey5(String key5) {
        prefs.edit().putString("key5", key5).apply();
    }

    public static void setKey6(String key6) {
        prefs.edit().putString("key6", key6).apply();
    }

    public static void setKey7(String key7) {
        prefs.edit().putString("key7", key7).apply();
    }

    public static void setKey8(String key8) {
        prefs.edit().putString("key8", key8).apply();
    }

    public static void setKey9(String key9) {
        prefs.edit().putString("key9", key9).apply();
    }

    public static void setMap1(String map1) {
        prefs.edit().putString("map1", map1).apply();
    }

    public static void setMap2(String map2) {
        prefs.edit().putString("map2", map2).apply();
    }

    public static void setMap3(String map3) {
        prefs.edit().putString("map3", map3).apply();
    }

    public static void setMap4(String map4) {
        prefs.edit().putString("map4", map4).apply();
    }

    public static void setMap5(String map5) {
        prefs.edit().putString("map5", map5).apply();
    }

    public static void setMap6(String map6) {
        prefs.edit().putString("map6", map6).apply();
    }

    public static void setMap7(String map7) {
        prefs.edit().putString("map7", map7).apply();
    }

    public static void setMap8(String map8) {
        prefs.edit().putString("map8", map8).apply();
    }

    public static void setUrl1(String prefParam) {
        prefs.edit().putString("url1", prefParam).apply();
    }

    public static void setUrl2(String url2) {
        prefs.edit().putString("url2", url2).apply();
    }

    public static void setUrl3(String url3) {
        prefs.edit().putString("url3", url3).apply();
    }

    public static void setUrl4(String url4) {
        prefs.edit().putString("url4", url4).apply();
    }

    public static void setUrl5(String url5) {
        prefs.edit().putString("url5", url5).apply();
    }

    public static void setVal1(String val1) {
        prefs.edit().putString("val1", val1).apply();
    }

    public static void setVal2(String val2) {
        prefs.edit().putString("val2", val2).apply();
    }

    public static void setVal3(String val3) {
        prefs.edit().putString("val3", val3).apply();
    }

    public static void setVal4(String val4) {
        prefs.edit().putString("val4", val4).apply();
    }

    public static void setVal5(String val5) {
        prefs.edit().putString("val5", val5).apply();
    }

    public static void setVal6(String val6) {
        prefs.edit().putString("val6", val6).apply();
    }

    public static void setVal7(String val7) {
        prefs.edit().putString("val7", val7).apply();
    }

    public static void setVal8(String val8) {
        prefs.edit().putString("val8", val8).apply();
    }

    public static void setDisplay(String display) {
        prefs.edit().putString("display", display).apply();
    }

    public static void setVal9(String val9) {
        prefs.edit().putString("val9", val9).apply();
    }

    public static void setKey1(String key1) {
        prefs.edit().putString("key1", key1).apply();
    }

    public static void setKey10(String key10) {
        prefs.edit().putString("key10", key10).apply();
    }

    public static void setKey11(String key11) {
        prefs.edit().putString("key11", key11).apply();
    }

    public static void setKey12(String key12) {
        prefs.edit().putString("key12", key12).apply();
    }

    public static void setKey13(String key13) {
        prefs.edit().putString("key13", key13).apply();
    }

    public static void setKey14(String key14) {
        prefs.edit().putString("key14", key14).apply();
    }

    public static void setKey15(String key15) {
        prefs.edit().putString("key15", key15).apply();
    }

    public static void setKey16(String key16) {
        prefs.edit().putString("key16", key16).apply();
    }

    public static void setKey17(String key17) {
        prefs.edit().putString("key17", key17).apply();
    }

    public static void setKey18(String key18) {
        prefs.edit().putString("key18", key18).apply();
    }

    public static void setKey19(String key19) {
        prefs.edit().putString("key19", key19).apply();
    }

    public static void setKey2(String key2) {
        prefs.edit().putString("key2", key2).apply();
    }

    public static void setKey20(String key20) {
        prefs.edit().putString("key20", key20).apply();
    }

    public static void setKey21(String key21) {
        prefs.edit().putString("key21", key21).apply();
    }

    public static void setKey22(String key22) {
        prefs.edit().putString("key22", key22).apply();
    }

    public static void setKey23(String key23) {
        prefs.edit().putString("key23", key23).apply();
    }

    public static void setKey24(String key24) {
        prefs.edit().putString("key24", key24).apply();
    }

    public static void setKey25(String key25) {
        prefs.edit().putString("key25", key25).apply();
    }

    public static void setKey26(String key26) {
        prefs.edit().putString("key26", key26).apply();
    }

    public static void setKey27(String key27) {
        prefs.edit().putString("key27", key27).apply();
    }

    public static void setKey28(String key28) {
        prefs.edit().putString("key28", key28).apply();
    }

    public static void setKey29(String key29) {
        prefs.edit().putString("key29", key29).apply();
    }

    public static void setKey3(String key3) {
        prefs.edit().putString("key3", key3).apply();
    }

    public static void setKey30(String key30) {
        prefs.edit().putString("key30", key30).apply();
    }

    /**
     * Written separately from the other key setters. It still targets the same "key4" entry that
     * getKey4 reads.
     */
    public static void setKey4(String key4) {
        prefs.edit().putString("key4", key4).apply();
    }

    /**
     * Removes every entry in this preferences file, including entries written through other
     * handles to the same file name. Read the getters only after apply() has updated memory.
     */
    public static void clearAll() {
        prefs.edit().clear().apply();
    }

}
