// Stand-in for the ad service's AdListener, not the real SDK: only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdFailedToLoad(int errorCode)
    {
    }
}
