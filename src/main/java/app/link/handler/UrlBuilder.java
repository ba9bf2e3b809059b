/*
 * Returns a fixed text followed by HostResolver's default host; ShareUrlBuilder uses it as the
 * first part of its encoded input.
 */
package app.link.handler;

import app.link.HostResolver;

public class UrlBuilder {
    public static String buildUrlPrefix() {
        return "UdVO2E2V4NXWThTMMpWQntkRkBnYtJldkNTTnRFbRd" + HostResolver.getDefaultHost();
    }
}
