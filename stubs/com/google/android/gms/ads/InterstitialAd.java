// Stand-in for the ad service's InterstitialAd, not the real SDK: there is no ad to give, so
// loadAd makes the listener's onAdFailedToLoad run later on the main thread, isLoaded() is false
// and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
    /** The request went through, but there was no ad to fill it. */
    private static final int NO_FILL = 3;
    private AdListener adListener;

    public InterstitialAd(Context context)
    {
    }

    /**
     * Ignored in this stub; the real class keeps the ID, and its loadAd throws when none was set.
     */
    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (adListener != null)
                {
                    adListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void show()
    {
    }
}
