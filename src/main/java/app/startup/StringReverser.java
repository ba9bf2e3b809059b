/*
 * reverse2 returns the characters of the input in reverse order, the same as ReverseUtil.reverse3;
 * a null input throws.
 */
package app.startup;

public class StringReverser {

    public static String reverse2(String input) {
        return new StringBuffer(input).reverse().toString();
    }
}
