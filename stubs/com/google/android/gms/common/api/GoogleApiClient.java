// Stand-in for Google Play services' client, which Maven Central does not serve: it connects to nothing.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
