// Stand-in for Google Play services (com.google.android.gms.common): result of a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {
}
