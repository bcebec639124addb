// Stand-in for Google's Mobile Ads SDK, which Maven Central does not serve: the banner is a plain
// grey bar, shown once loaded, and each call is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.GRAY);
        Log.d("Ads", "banner loaded");
    }

    public void pause() {
        Log.d("Ads", "banner paused");
    }

    public void resume() {
        Log.d("Ads", "banner resumed");
    }

    public void destroy() {
        setBackgroundColor(Color.TRANSPARENT);
        Log.d("Ads", "banner destroyed");
    }
}
