/*
 * Keeps one public, mutable static marker string used to locate data.
 */
package app.item;

/**
 * ScrapeTask cuts the media URL from the page starting right after this 13-character marker.
 */
public class submodel {
    public static String lookupValue = "\"media_url\":\"";
}
