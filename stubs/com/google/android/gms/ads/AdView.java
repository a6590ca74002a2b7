// Stand-in for the Google Mobile Ads banner, which is not served on Maven Central: a plain view that
// shows nothing and loads nothing from a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
