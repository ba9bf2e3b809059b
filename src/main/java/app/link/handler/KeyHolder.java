/*
 * Provides the fixed middle segment that ShareUrlBuilder joins into its encoded input.
 */
package app.link.handler;

public class KeyHolder {
    public static String getSuffix() {
        return "p1VKxUYYFldORVTzwkaNJTSDhGTTZkUOR1Q3dmYHxmc";
    }
}
