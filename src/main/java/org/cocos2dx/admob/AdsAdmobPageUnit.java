/*
 * Wraps one Admob interstitial for one placement and tracks whether it is loading or ready.
 * startLoad requests an ad, and the SDK listener set in the constructor updates the flags and
 * reports ready, load error or close through AdsAdmobController. startShow displays the ad when it
 * is ready and keeps the given unit ID, so the later close is reported under that ID.
 */
package org.cocos2dx.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.AdsGroupController;

public class AdsAdmobPageUnit {
    AdsAdmobPageUnit(Context context, String placement) {
        // The placement string becomes the ad unit ID, and the listener reads it back with
        // getAdUnitId when it reports events.
        this.m_ad = new InterstitialAd(context);

        this.m_ad.setAdUnitId(placement);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                //广告填充完毕
                Log.i(m_logTag, m_ad.getAdUnitId() + " Ready");
                m_isInLoad = false;
                m_isReady = true;
                AdsAdmobController.onAdsReady(m_ad.getAdUnitId());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only no fill is reported as isNoFill; the SDK's other load errors are reported as
                // plain failures.
                String errorMsg = "Unknown";
                boolean isNoFill = false;

                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        errorMsg = "internal error";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        errorMsg = "invalid request";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        errorMsg = "network error";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        errorMsg = "no fill";
                        isNoFill = true;
                        break;
                }
                Log.i(AdsAdmobPageUnit.this.m_logTag, AdsAdmobPageUnit.this.m_ad.getAdUnitId() + " Load Error by " + errorMsg);
                m_isInLoad = false;
                m_isReady = false;
                AdsAdmobController.onAdsLoadError(AdsAdmobPageUnit.this.m_ad.getAdUnitId(), isNoFill);
            }

            @Override
            public void onAdOpened() {
                //广告展示
                Log.i(m_logTag, m_ad.getAdUnitId()  + " Show");
            }

            @Override
            public void onAdLeftApplication() {
                //广告展示用户点击
                Log.i(m_logTag, m_ad.getAdUnitId() + " Click");
            }

            @Override
            public void onAdClosed() {
                //广告关闭
                Log.i(m_logTag, m_ad.getAdUnitId() + " Close");
                m_isReady = false;
                m_isInLoad = false;
                // An interstitial close is always reported as completed, with the unit ID from the
                // latest startShow and type Page, which makes AdsGroupController lower its cancel
                // flag after 100 ms.
                AdsAdmobController.onAdsClosed(m_unitID, true, m_adsType);
            }
        };
        this.m_ad.setAdListener(adListener);
    }

    /**
     * Ignored while a request is in flight. If the SDK already holds a loaded ad, ready is
     * reported at once with no new request; otherwise one request is sent, and the listener clears
     * m_isInLoad when it finishes.
     */
    public void startLoad() {
        if (!m_isInLoad && !m_isBroken) {
            this.m_isReady = m_ad.isLoaded();

            if (m_isReady) {
                AdsAdmobController.onAdsReady(m_ad.getAdUnitId());
            } else {
                m_isInLoad = true;
                Log.i(m_logTag, m_ad.getAdUnitId() + " Load");
                m_ad.loadAd(AdsAdmobController.makeAdRequest(false));
            }
        }
    }

    /**
     * There are three outcomes. If the unit is marked ready but the SDK no longer holds an ad, an
     * incomplete close is reported. If it is ready, the ad is shown and the listener reports the
     * close later. If it is not ready, nothing happens and no close is reported. The ready flag is
     * cleared before show, so a second call cannot show the same ad twice.
     */
    public void startShow(int unitID) {
        this.m_unitID = unitID;

        if (m_isReady && !m_ad.isLoaded()) {
            m_isReady = false;
            AdsAdmobController.onAdsClosed(this.m_unitID, false, m_adsType);
        } else if (m_isReady && !m_isBroken) {
            m_isReady = false;
            m_ad.show();
        }
    }

    public boolean isReady() {
        return m_isReady;
    }

    public boolean isBroken() {
        return m_isBroken;
    }

    /**
     * Unit ID from the latest startShow, or 0 before any show.
     */
    public int getUnitID() {
        return m_unitID;
    }

    private InterstitialAd m_ad = null;
    private boolean m_isInLoad = false;
    private boolean m_isReady = false;
    private boolean m_isBroken = false;
    private int     m_unitID  = 0;
    private String     m_logTag = "AdsAdmobPageUnit";
    private AdsGroupController.AdsType m_adsType = AdsGroupController.AdsType.Page;
}
