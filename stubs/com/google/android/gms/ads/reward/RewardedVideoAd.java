package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Admob's rewarded video ad. A load answers later on the main thread, as from the
 * network: it fills when the ad unit id is not empty and fails as an invalid request when it is,
 * and a destroyed ad answers nothing. show plays a loaded ad as a user who watches it to
 * the end and closes it, after which it is no longer loaded. destroy forgets the ad.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener m_listener = null;
    private boolean m_isLoaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        m_listener = listener;
    }

    public boolean isLoaded() {
        return m_isLoaded;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_listener == null) {
                    return;
                }
                m_isLoaded = !adUnitId.isEmpty();
                if (m_isLoaded) {
                    m_listener.onRewardedVideoAdLoaded();
                } else {
                    m_listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void show() {
        if (m_isLoaded) {
            m_isLoaded = false;
            // All five events fire before show returns; the real ad spreads them over playback.
            m_listener.onRewardedVideoAdOpened();
            m_listener.onRewardedVideoStarted();
            m_listener.onRewarded(new RewardItem() {});
            m_listener.onRewardedVideoCompleted();
            m_listener.onRewardedVideoAdClosed();
        }
    }

    public void destroy(Context context) {
        m_isLoaded = false;
        m_listener = null;
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}
