package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Admob's interstitial ad. A load fills at once when the ad unit id is not empty and
 * fails as an invalid request when it is; show plays a loaded ad to its close, after which it is
 * no longer loaded.
 */
public class InterstitialAd {
    private String m_adUnitId = "";
    private AdListener m_listener = new AdListener() {};
    private boolean m_isLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return m_adUnitId;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public boolean isLoaded() {
        return m_isLoaded;
    }

    public void loadAd(AdRequest request) {
        m_isLoaded = !m_adUnitId.isEmpty();
        // The listener hears before loadAd returns, unlike the real ad.
        if (m_isLoaded) {
            m_listener.onAdLoaded();
        } else {
            m_listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public void show() {
        if (m_isLoaded) {
            m_isLoaded = false;
            m_listener.onAdOpened();
            m_listener.onAdClosed();
        }
    }
}
