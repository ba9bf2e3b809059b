// Stand-in for Google Play services (not served by any registry): thrown when Play services need a repair
// the user can make (never thrown by the stand-ins).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
