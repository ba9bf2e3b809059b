/*
 * reverse3 returns the characters of the input in reverse order; a null input throws.
 */
package app.scrape2;

public class ReverseUtil {

    public static String reverse3(String input) {
        return new StringBuffer(input).reverse().toString();
    }
}
