// Plain stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.h), not the
// real service: it never loads an ad, so a() (isLoaded) is always false and b() (show) does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class h
{
	public h(Context context)
	{
	}

	/** isLoaded: the stand-in never loads an ad. */
	public boolean a()
	{
		return false;
	}

	/** show: nothing to show. */
	public void b()
	{
	}
}
