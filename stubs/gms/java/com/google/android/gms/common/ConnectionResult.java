// Stand-in for Google Play services' ConnectionResult, written for this project: an empty failure report (never produced here).
package com.google.android.gms.common;

public final class ConnectionResult {
}
