// Stand-in for Google's mobile ads banner size, which can't be had here.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
