// Stand-in for Google Play services (not served by any registry): thrown when Play services are missing
// (never thrown by the stand-ins).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
