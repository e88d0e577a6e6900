// Stand-in for the ad service's AdRequest, not the real SDK: only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
