/*
 * Exposes one static configuration value through getValue; holds no state.
 */
package app.api;

public class ApiConfig {
    /**
     * The stored value has no reader; nothing is configured.
     */
    public static String getValue() {
        return "";
    }
}
