// Stand-in for Google's Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
