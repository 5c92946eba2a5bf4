/*
 * Drives Admob rewarded videos through one shared SDK ad object, with all load, ready, show and
 * reward state held in static fields. startLoad claims the shared ad by recording its placement as
 * the last placement. The shared listener then updates the static flags and reports events under
 * that placement through AdsAdmobController. startShow plays the video only when this placement is
 * the ready one, and a close counts as completed only if onRewarded fired during that show.
 * destroy resets the shared state, so the next unit built recreates the ad and listener.
 */
package org.cocos2dx.admob;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.cocos2dx.AdsGroupController;

/**
 * Every placement shares one static RewardedVideoAd and one listener, so only one placement can
 * load or show at a time. m_lastPlacementID names the placement the callbacks refer to, and the
 * one that is ready.
 */
public class AdsAdmobVideoUnit {
    /**
     * Only the first unit built after startup or after destroy captures the context, fetches the
     * SDK instance and installs the listener; later units just record their placement.
     */
    AdsAdmobVideoUnit(Context context, String placement) {
        if (AdsAdmobVideoUnit.m_context == null) {
            AdsAdmobVideoUnit.m_context = context;
        }

        if (AdsAdmobVideoUnit.m_ad == null) {
            AdsAdmobVideoUnit.m_ad = MobileAds.getRewardedVideoAdInstance(context);
        }

        if (AdsAdmobVideoUnit.m_adListener == null) {
            AdsAdmobVideoUnit.m_adListener = new RewardedVideoAdListener(){
                @Override
                public void onRewardedVideoAdLoaded() {
                    //广告填充完毕
                    Log.i(m_logTag, m_lastPlacementID + " Ready");
                    AdsAdmobVideoUnit.m_isInLoad = false;
                    AdsAdmobVideoUnit.m_isReady = true;
                    AdsAdmobController.onAdsReady(AdsAdmobVideoUnit.m_lastPlacementID);
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    //广告展示
                    Log.i(m_logTag, m_lastPlacementID + " Show");
                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Log.i(m_logTag, m_lastPlacementID + " Close");

                    // A close with no show in progress is logged and only clears the reward flag.
                    // Nothing is reported, so JavaScript hears at most one close per show.
                    if (!AdsAdmobVideoUnit.m_isInShown) {
                        Log.i(m_logTag, m_lastPlacementID + " Multi close error!!");
                        AdsAdmobVideoUnit.m_isCompleted = false;
                    } else {
                        //广告关闭
                        AdsAdmobVideoUnit.m_isReady = false;
                        AdsAdmobVideoUnit.m_isInLoad = false;
                        AdsAdmobVideoUnit.m_isInShown = false;
                        // Completed is true only if onRewarded fired before this close: a reward
                        // followed by a close gives true, and a close before any reward gives
                        // false. The flag is then reset for the next show.
                        AdsAdmobController.onAdsClosed(AdsAdmobVideoUnit.m_unitID, AdsAdmobVideoUnit.m_isCompleted, AdsAdmobVideoUnit.m_adsType);
                        AdsAdmobVideoUnit.m_isCompleted = false;
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    //完成观看
                    Log.i(m_logTag, m_lastPlacementID + " Rewarded");
                    AdsAdmobVideoUnit.m_isCompleted = true;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    //广告展示用户点击
                    Log.i(m_logTag, m_lastPlacementID + " Click");
                    AdsGroupController.vedioClick();
                }

                @Override
                public void onRewardedVideoCompleted() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    //加载错误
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
                    // The message is used only in the log; JavaScript receives just the no-fill
                    // flag.
                    Log.i(AdsAdmobVideoUnit.m_logTag, AdsAdmobVideoUnit.m_lastPlacementID + " Load Error by " + errorMsg);
                    AdsAdmobVideoUnit.m_isInLoad = false;
                    AdsAdmobVideoUnit.m_isReady = false;
                    AdsAdmobController.onAdsLoadError(AdsAdmobVideoUnit.m_lastPlacementID, isNoFill);
                }
            };
            AdsAdmobVideoUnit.m_ad.setRewardedVideoAdListener(AdsAdmobVideoUnit.m_adListener);
        }

        this.m_placementID = placement;
    }

    public void startLoad() {
        // While the shared ad is loading, ready or showing for another placement, this placement
        // gets an immediate load error with isNoFill false and no request is sent. For example, if
        // A is loading and B calls startLoad, B gets an error, while a repeat call from A passes
        // this check.
        if ((AdsAdmobVideoUnit.m_isInLoad || AdsAdmobVideoUnit.m_isReady || AdsAdmobVideoUnit.m_isInShown) && !AdsAdmobVideoUnit.m_lastPlacementID.equals(this.m_placementID)) {
            AdsAdmobController.onAdsLoadError(this.m_placementID, false);
            return;
        }

        // A repeat call while a load is in flight does nothing. Otherwise a video the shared ad
        // already holds is reported ready at once. If none is loaded, this placement becomes the
        // last placement before the request, so the listener reports under its ID.
        if (!AdsAdmobVideoUnit.m_isInLoad) {
            AdsAdmobVideoUnit.m_isReady = AdsAdmobVideoUnit.m_ad.isLoaded();

            if (AdsAdmobVideoUnit.m_isReady) {
                AdsAdmobController.onAdsReady(this.m_placementID);
            } else {
                AdsAdmobVideoUnit.m_isInLoad = true;
                Log.i(m_logTag, this.m_placementID + " Load");
                AdsAdmobVideoUnit.m_lastPlacementID = this.m_placementID;
                AdsAdmobVideoUnit.m_ad.loadAd(this.m_placementID, AdsAdmobController.makeAdRequest(true));
            }
        }
    }

    /**
     * The unit ID is stored before any check, so the listener's close reports under it. If the
     * unit is ready but the SDK no longer holds a video, an incomplete close is reported at once.
     * If it is ready, m_isInShown is set before show() so the close callback is accepted. If it is
     * not ready, nothing is reported.
     */
    public void startShow(int unitID) {
        AdsAdmobVideoUnit.m_unitID = unitID;

        if (this.isReady() && !AdsAdmobVideoUnit.m_ad.isLoaded()) {
            AdsAdmobVideoUnit.m_isReady = false;
            AdsAdmobController.onAdsClosed(AdsAdmobVideoUnit.m_unitID, false, AdsAdmobVideoUnit.m_adsType);
        } else if (this.isReady()) {
            AdsAdmobVideoUnit.m_isReady = false;
            AdsAdmobVideoUnit.m_isInShown = true;
            AdsAdmobVideoUnit.m_ad.show();
        }
    }

    /**
     * Ready only for the placement that last claimed the shared ad. m_lastPlacementID starts as an
     * empty string, so equals is never called on null.
     */
    public boolean isReady() {
        return AdsAdmobVideoUnit.m_isReady && AdsAdmobVideoUnit.m_lastPlacementID.equals(this.m_placementID);
    }

    public int getUnitID() {
        return AdsAdmobVideoUnit.m_unitID;
    }

    /**
     * Guarded on m_context so a second call does nothing. After this, constructing a new unit
     * recreates the shared ad and listener, with no load, ready ad, show or reward pending.
     */
    public static void destroy() {
        if (AdsAdmobVideoUnit.m_context != null) {
            AdsAdmobVideoUnit.m_adListener = null;
            AdsAdmobVideoUnit.m_ad.destroy(AdsAdmobVideoUnit.m_context);
            AdsAdmobVideoUnit.m_context = null;
            AdsAdmobVideoUnit.m_ad = null;
            AdsAdmobVideoUnit.m_isInLoad = false;
            AdsAdmobVideoUnit.m_isReady = false;
            AdsAdmobVideoUnit.m_isInShown = false;
            AdsAdmobVideoUnit.m_isCompleted = false;
        }
    }

    /**
     * Does nothing until a unit has been built, and does nothing again after destroy; resume below
     * behaves the same way.
     */
    public static void pause() {
        if (AdsAdmobVideoUnit.m_ad != null) {
            AdsAdmobVideoUnit.m_ad.pause(AdsAdmobVideoUnit.m_context);
        }
    }

    public static void resume() {
        if (AdsAdmobVideoUnit.m_ad != null) {
            AdsAdmobVideoUnit.m_ad.resume(AdsAdmobVideoUnit.m_context);
        }
    }

    private static RewardedVideoAd m_ad = null;
    private static RewardedVideoAdListener m_adListener = null;
    private static Context m_context = null;
    /**
     * Shared flags for loading, holding a loaded video, rewarded during the current show, and
     * showing; all of them refer to m_lastPlacementID.
     */
    private static boolean m_isInLoad = false;
    private static boolean m_isReady = false;
    private static boolean m_isCompleted = false;
    private static boolean m_isInShown = false;
    private static int     m_unitID  = 0;
    private static String     m_logTag = "AdsAdmobVideoUnit";
    private static AdsGroupController.AdsType m_adsType = AdsGroupController.AdsType.Video;
    /**
     * Placement whose load last claimed the shared ad; destroy leaves it unchanged.
     */
    private static String m_lastPlacementID = "";
    private String     m_placementID = null;
}
