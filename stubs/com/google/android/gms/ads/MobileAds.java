// Stand-in for Google's Mobile Ads SDK, which Maven Central does not serve: it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.d("Ads", "initialized " + appId);
    }
}
