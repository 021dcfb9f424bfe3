// Stand-in for the ad library's banner sizes: no ad service runs here.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}
