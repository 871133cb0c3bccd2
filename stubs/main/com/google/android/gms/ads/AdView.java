package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view. The app only declares a field of this type, hides
 * it and drops it, and never creates one.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }
}
