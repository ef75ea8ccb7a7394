// Stand-in for Google Play services' connection result (not the real sign-in service).
package com.google.android.gms.common;

public class ConnectionResult {
}
