// Stand-in for the Facebook Audience Network SDK (not served by any registry): an ad passed back to listeners.
package com.facebook.ads;

public interface Ad {
}
