/*
 * Returns the text between a start tag and the next end tag after it, or null when the start tag
 * is absent or any step throws. The flag chooses the last or first occurrence of the start tag.
 * Content begins 29 characters after the tag's start.
 */
package app.promo;

public class SubstringExtractor {

    public static String extractBetween(boolean reverseSearch, String html, String startTag, String endTag, String prefixToRemove) {
        try {
            String result;
            if (reverseSearch) {
                int start = html.lastIndexOf(startTag);
                if (start == -1) {
                    return null;
                }
                // For example, a tag at 40 gives contentStart 69. An end tag found before 69 makes
                // substring throw, so null is returned.
                int contentStart = start + 7 + 22;
                int contentEnd = html.indexOf(endTag, start);
                result = html.substring(contentStart, contentEnd);
                if (result.startsWith(prefixToRemove)) {
                    // Drops a fixed 15 characters whatever the length of prefixToRemove.
                    result = result.substring(15);
                }
            } else {
                int start = html.indexOf(startTag);
                if (start == -1) {
                    return null;
                }
                int contentStart = start + 7 + 22;
                int contentEnd = html.indexOf(endTag, start);
                result = html.substring(contentStart, contentEnd);
                if (result.startsWith(prefixToRemove)) {
                    result = result.substring(15);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
