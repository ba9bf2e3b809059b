// Stand-in for the Facebook Audience Network SDK (an ad service): an ad passed back to listeners.
package com.facebook.ads;

public interface Ad {
}
