package com.facebook.ads;

/**
 * Stand-in for Audience Network's load listener.
 */
public interface AdListener {
    /**
     * The real listener also has onAdClicked and onLoggingImpression.
     */
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
