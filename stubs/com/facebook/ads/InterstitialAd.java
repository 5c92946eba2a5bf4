package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's interstitial ad: show displays it and the user dismisses it.
 */
public class InterstitialAd extends StandInAd {
    private InterstitialAdListener m_listener = null;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        m_listener = listener;
        setListener(listener);
    }

    @Override
    void play() {
        // Both fire before show returns; the real ad waits for the user.
        m_listener.onInterstitialDisplayed(this);
        m_listener.onInterstitialDismissed(this);
    }
}
