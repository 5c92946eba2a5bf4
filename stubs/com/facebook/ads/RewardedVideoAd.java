package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's rewarded video ad: show plays it to completion, then the user
 * closes it.
 */
public class RewardedVideoAd extends StandInAd {
    private RewardedVideoAdListener m_listener = null;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        m_listener = listener;
        setListener(listener);
    }

    @Override
    void play() {
        // Both fire before show returns, with no wait for playback or the user.
        m_listener.onRewardedVideoCompleted();
        m_listener.onRewardedVideoClosed();
    }
}
