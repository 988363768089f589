// Stand-in for Google Play services (com.google.android.gms.common.api): an API a client may use, with its options type.
package com.google.android.gms.common.api;

public final class Api<O> {
}
