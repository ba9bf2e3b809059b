/*
 * Holds string helpers for links: a shared keyword, a reversible substring replacement, and
 * extraction of a link from pasted text.
 */
package app.download2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constants {
    /**
     * Word used in Vigo paths, JSON keys and the Facebook selector; UrlUtils relies on its 5 characters.
     */
    public static final String KEY = "video";

    /**
     * Replaces every occurrence of target in text with replacement. Swapping target and
     * replacement undoes the change.
     */
    public static String replace(String target, String replacement, String text) {
        // The change reverses cleanly only when replacement does not already occur in text.
        return text.replace(target, replacement);
    }

    /**
     * Pasted text often carries words around the link: returns the first http(s) link in it, or
     * the trimmed text when it holds none.
     */
    public static String sanitize(String text) {
        // \S+ takes everything up to the next whitespace, so trailing punctuation stays in the
        // link. The pattern is recompiled on every call.
        Matcher matcher = Pattern.compile("https?://\\S+").matcher(text);
        return matcher.find() ? matcher.group() : text.trim();
    }
}
