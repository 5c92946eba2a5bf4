package com.facebook.ads;

/**
 * Shared part of the Audience Network stand-ins: a load fills at once when the placement ID is not
 * empty and fails with an internal error (not a no fill) when it is; show plays a loaded ad, after
 * which it is no longer loaded; destroy forgets it.
 */
abstract class StandInAd implements Ad {
    private final String m_placementId;
    private AdListener m_listener = null;
    private boolean m_isLoaded = false;

    StandInAd(String placementId) {
        m_placementId = placementId;
    }

    void setListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd() {
        m_isLoaded = !m_placementId.isEmpty();
        // The listener hears before loadAd returns, unlike the real SDK, which answers later.
        if (m_isLoaded) {
            m_listener.onAdLoaded(this);
        } else {
            m_listener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "Invalid placement ID"));
        }
    }

    public boolean isAdLoaded() {
        return m_isLoaded;
    }

    public void show() {
        if (m_isLoaded) {
            m_isLoaded = false;
            play();
        }
    }

    public void destroy() {
        m_isLoaded = false;
        m_listener = null;
    }

    abstract void play();
}
