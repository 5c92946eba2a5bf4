/*
 * Keeps one Audience Network ad object per placement ID, rewarded videos and interstitials in two
 * separate maps, and reports each outcome to AdsGroupController as onAdsReady, onAdsLoadError or
 * onAdsClosed. loadAds creates the ad and its Listener on first use. isAdsReady and showAds look
 * the ad up, and destroyAds removes it, so the next load starts from a fresh object. showAds
 * writes the unit ID into static fields, and for videos a cleared completion flag; the Listener
 * reads these fields when the ad closes. init must come first: until then the maps are null and
 * every other call falls through its m_isInit check.
 */
package org.cocos2dx.facebook;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.HashMap;

import org.cocos2dx.AdsGroupController;

/**
 * Static facade over Audience Network ads, one per placement ID: a rewarded video for Video and an
 * interstitial for Page. All operations are no-ops until init has run once.
 */
public class AdsFacebookController {
    /**
     * Only the first call takes effect. A later call with another activity is ignored, so every ad
     * keeps being built with the first activity and the SDK is initialized once.
     */
    public static void init(Activity activity) {
        if (!AdsFacebookController.m_isInit) {
            AdsFacebookController.m_isInit = true;

            AdsFacebookController.m_activity = activity;
            AdsFacebookController.m_videoAds = new HashMap<String, RewardedVideoAd>();
            AdsFacebookController.m_pageAds = new HashMap<String, InterstitialAd>();
            AudienceNetworkAds.initialize(activity);
        }
    }

    /**
     * True only when an ad for this placement exists in the map of the requested type and the SDK
     * reports it loaded. The answer is false before init, for a placement never loaded, after
     * destroyAds, and for any other type. A placement ID loaded as Video is not ready as Page.
     */
    public static boolean isAdsReady(AdsGroupController.AdsType adsType, String placementID) {
        boolean result = false;

        if (AdsFacebookController.m_isInit) {
            switch (adsType) {
                case Video:
                {
                    RewardedVideoAd videoAd = AdsFacebookController.m_videoAds.get(placementID);
                    result = (videoAd != null && videoAd.isAdLoaded());
                    break;
                }
                case Page:
                {
                    InterstitialAd pageAd = AdsFacebookController.m_pageAds.get(placementID);
                    result = (pageAd != null && pageAd.isAdLoaded());
                    break;
                }
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Creates the placement's ad on its first load and reuses it afterwards. An ad that is already
     * loaded is reported ready without a new request.
     */
    public static void loadAds(AdsGroupController.AdsType adsType, String placementID) {
        if (AdsFacebookController.m_isInit) {
            switch (adsType) {
                case Video:
                {
                    RewardedVideoAd videoAd = AdsFacebookController.m_videoAds.get(placementID);
                    if (videoAd == null) {
                        videoAd = new RewardedVideoAd(AdsFacebookController.m_activity, placementID);
                        // Each placement gets its own Listener, so callbacks can name the
                        // placement without looking at the Ad argument.
                        videoAd.setAdListener(new Listener(placementID));
                        AdsFacebookController.m_videoAds.put(placementID, videoAd);
                    }
                    if (videoAd.isAdLoaded()) {
                        // The ad is already loaded, so the ready report is made here at once: no
                        // loadAd call follows and the Listener will not fire. Each repeated load
                        // of a loaded ad therefore sends one more onAdsReady.
                        AdsGroupController.onAdsReady(placementID);
                    } else {
                        Log.i(m_logTag, placementID + " Load");
                        // The result comes later through the Listener, as onAdLoaded or onError.
                        videoAd.loadAd();
                    }
                    break;
                }
                case Page:
                {
                    InterstitialAd pageAd = AdsFacebookController.m_pageAds.get(placementID);
                    if (pageAd == null) {
                        pageAd = new InterstitialAd(AdsFacebookController.m_activity, placementID);
                        pageAd.setAdListener(new Listener(placementID));
                        AdsFacebookController.m_pageAds.put(placementID, pageAd);
                    }
                    if (pageAd.isAdLoaded()) {
                        AdsGroupController.onAdsReady(placementID);
                    } else {
                        Log.i(m_logTag, placementID + " Load");
                        pageAd.loadAd();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * A placement that is not loaded is reported as closed and not completed, so the JS side is not
     * left waiting for a callback.
     */
    public static void showAds(AdsGroupController.AdsType adsType, int unitID, String placementID) {
        if (AdsFacebookController.m_isInit) {
            switch (adsType) {
                case Video:
                {
                    RewardedVideoAd videoAd = AdsFacebookController.m_videoAds.get(placementID);
                    if (videoAd != null && videoAd.isAdLoaded()) {
                        // The unit ID is kept for the close callback, which reports it to the
                        // game; a second show before that close would overwrite it.
                        AdsFacebookController.m_unitID = unitID;
                        // Cleared so that a completion left over from an earlier video can't mark
                        // this one as watched.
                        AdsFacebookController.m_isCompleted = false;
                        videoAd.show();
                    } else {
                        AdsGroupController.onAdsClosed(unitID, false, adsType);
                    }
                    break;
                }
                case Page:
                {
                    InterstitialAd pageAd = AdsFacebookController.m_pageAds.get(placementID);
                    if (pageAd != null && pageAd.isAdLoaded()) {
                        AdsFacebookController.m_unitID = unitID;
                        // Interstitials have no completion flag; their dismissal is always
                        // reported as completed.
                        pageAd.show();
                    } else {
                        AdsGroupController.onAdsClosed(unitID, false, adsType);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Because the ad is removed before it is destroyed, a later loadAds for this placement builds
     * a new ad and Listener. A placement with no ad is a no-op.
     */
    public static void destroyAds(AdsGroupController.AdsType adsType, String placementID) {
        if (AdsFacebookController.m_isInit) {
            switch (adsType) {
                case Video:
                {
                    RewardedVideoAd videoAd = AdsFacebookController.m_videoAds.remove(placementID);
                    if (videoAd != null) {
                        videoAd.destroy();
                    }
                    break;
                }
                case Page:
                {
                    InterstitialAd pageAd = AdsFacebookController.m_pageAds.remove(placementID);
                    if (pageAd != null) {
                        pageAd.destroy();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Audience Network's full-screen ads can't be closed from the app, so nothing changes.
     */
    public static void doAdsClose(AdsGroupController.AdsType adsType, String placementID) {
    }

    /**
     * One listener per placement. Only one full-screen ad shows at a time, so the unit ID and the
     * completion of the ad on screen are kept in the controller.
     */
    private static class Listener implements RewardedVideoAdListener, InterstitialAdListener {
        Listener(String placementID) {
            this.m_placementID = placementID;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            //广告填充完毕
            Log.i(m_logTag, this.m_placementID + " Ready");
            // Both ad kinds share this callback, so the game learns only the placement, not
            // whether it was a video or an interstitial.
            AdsGroupController.onAdsReady(this.m_placementID);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Only Audience Network's no-fill error is reported as isNoFill.
            Log.i(m_logTag, this.m_placementID + " Load Error by " + adError.getErrorMessage());
            AdsGroupController.onAdsLoadError(this.m_placementID, adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            //广告展示
            Log.i(m_logTag, this.m_placementID + " Show");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.i(m_logTag, this.m_placementID + " Close");
            // The unit ID comes from the last showAds, whichever ad kind that was.
            AdsGroupController.onAdsClosed(AdsFacebookController.m_unitID, true, AdsGroupController.AdsType.Page);
        }

        @Override
        public void onRewardedVideoCompleted() {
            //完成观看
            Log.i(m_logTag, this.m_placementID + " Rewarded");
            // Read by onRewardedVideoClosed; if this never runs for the current show, the close
            // reports false.
            AdsFacebookController.m_isCompleted = true;
        }

        @Override
        public void onRewardedVideoClosed() {
            Log.i(m_logTag, this.m_placementID + " Close");
            // Example: showAds with unit 3101, the video is watched to the end and closed, so the
            // game gets onAdsClosed(3101, true, Video); if it is closed early, it gets false.
            AdsGroupController.onAdsClosed(AdsFacebookController.m_unitID, AdsFacebookController.m_isCompleted, AdsGroupController.AdsType.Video);
            // Reset after the report, so a later close without a completion can't reuse this one.
            AdsFacebookController.m_isCompleted = false;
        }

        private final String m_placementID;
    }

    private static boolean m_isInit = false;
    private static Activity m_activity = null;
    private static HashMap<String, RewardedVideoAd> m_videoAds = null;
    private static HashMap<String, InterstitialAd> m_pageAds = null;
    /**
     * Unit ID of the full-screen ad on screen, shared by videos and interstitials since only one
     * is kept.
     */
    private static int m_unitID = 0;
    /**
     * Whether the video on screen has been watched to the end; set by the Listener, cleared by
     * showAds and after each video close.
     */
    private static boolean m_isCompleted = false;
    private static String m_logTag = "AdsFacebookController";
}
