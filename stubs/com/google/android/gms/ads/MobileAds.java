// Stand-in for Google's mobile ads set-up, which can't be had here: there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context) {
    }
}
