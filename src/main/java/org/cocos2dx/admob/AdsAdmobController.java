/*
 * Keeps one unit per Admob placement ID, separately for rewarded videos and interstitials, and
 * forwards ready, load-error and close events from those units to AdsGroupController. Until init
 * sets m_isInit, readiness checks give false and load and show requests are dropped with no
 * callback. A unit is created on the first load for its placement and reused afterwards. Showing a
 * placement that has no unit reports an immediate, incomplete close. All video units share one SDK
 * rewarded-video object, so destroy, pause and resume act on that shared object.
 */
package org.cocos2dx.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

import org.cocos2dx.AdsGroupController;

public class AdsAdmobController {
    /**
     * Runs once, because m_isInit is set before parsing and later calls do nothing whatever string
     * they pass. The string is split on ';' into app ID, video placements and page placements,
     * with placements separated by '|'. For example, "app;v1|v2;p1" gives videos {v1, v2} and
     * pages {p1}. Java's split drops trailing empty parts, so "app;v1;" has only two parts and
     * leaves the page list null, while "app;;p1" skips the empty video part.
     */
    public static void init(Activity activity, String admobInfo) {
        if (!AdsAdmobController.m_isInit) {
            AdsAdmobController.m_isInit = true;

            AdsAdmobController.m_activity = activity;
            AdsAdmobController.m_videoUnits = new HashMap<String, AdsAdmobVideoUnit>();
            AdsAdmobController.m_pageUnits = new HashMap<String, AdsAdmobPageUnit>();
            Log.i("sendAdmobString", admobInfo);
            String[] arr = admobInfo.split(";");
            MobileAds.initialize(activity, arr[0]);

            if (arr.length > 1) {
                String videoPlacementsStr = arr[1];
                Log.i("AdsAdmobController", "VideoPlacements:" + videoPlacementsStr);
                if (!videoPlacementsStr.isEmpty()) {
                    AdsAdmobController.m_videoPlacements = videoPlacementsStr.split("\\|");
                }
            }

            if (arr.length > 2) {
                String pagePlacementsStr = arr[2];
                Log.i("AdsAdmobController", "PagePlacements:" + pagePlacementsStr);
                if (!pagePlacementsStr.isEmpty()) {
                    AdsAdmobController.m_pagePlacements = pagePlacementsStr.split("\\|");
                }
            }
        }
    }

    /**
     * Builds a default request; isVideo does not change it, so video and interstitial loads send
     * identical requests.
     */
    public static AdRequest makeAdRequest(boolean isVideo) {
        return new AdRequest.Builder().build();
    }

    /**
     * Gives false before init, before loadAds has created a unit for this placement, and for types
     * other than Video and Page. For video, the unit's answer also requires its placement to be
     * the one that last claimed the shared ad.
     */
    public static boolean isAdsReady(AdsGroupController.AdsType adsType, String placementID) {
        boolean result = false;

        if (AdsAdmobController.m_isInit) {
            switch (adsType) {
                case Video:
                {
                    AdsAdmobVideoUnit videoUnit = AdsAdmobController.m_videoUnits.get(placementID);
                    result = (videoUnit != null && videoUnit.isReady());
                    break;
                }
                case Page:
                {
                    AdsAdmobPageUnit pageUnit = AdsAdmobController.m_pageUnits.get(placementID);
                    result = (pageUnit != null && pageUnit.isReady());
                    break;
                }
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Creates the unit on first use and keeps it in the map, so repeated loads for one placement
     * reuse the same unit, which decides whether a new request is sent.
     */
    public static void loadAds(AdsGroupController.AdsType adsType, String placementID) {
        if (AdsAdmobController.m_isInit) {
            switch (adsType) {
                case Video:
                {
                    AdsAdmobVideoUnit videoUnit = AdsAdmobController.m_videoUnits.get(placementID);
                    if (videoUnit == null) {
                        videoUnit = new AdsAdmobVideoUnit(AdsAdmobController.m_activity, placementID);
                        AdsAdmobController.m_videoUnits.put(placementID, videoUnit);
                    }
                    videoUnit.startLoad();
                    break;
                }
                case Page:
                {
                    AdsAdmobPageUnit pageUnit = AdsAdmobController.m_pageUnits.get(placementID);
                    if (pageUnit == null) {
                        pageUnit = new AdsAdmobPageUnit(AdsAdmobController.m_activity, placementID);
                        AdsAdmobController.m_pageUnits.put(placementID, pageUnit);
                    }
                    pageUnit.startLoad();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * With no unit for the placement, the close is reported at once with completed false, so the
     * caller still receives a close. Before init nothing is reported at all.
     */
    public static void showAds(AdsGroupController.AdsType adsType, int unitID, String placementID) {
        if (AdsAdmobController.m_isInit) {
            switch (adsType) {
                case Video:
                {
                    AdsAdmobVideoUnit videoUnit = AdsAdmobController.m_videoUnits.get(placementID);
                    if (videoUnit != null) {
                        videoUnit.startShow(unitID);
                    } else {
                        AdsAdmobController.onAdsClosed(unitID, false, adsType);
                    }
                    break;
                }
                case Page:
                {
                    AdsAdmobPageUnit pageUnit = AdsAdmobController.m_pageUnits.get(placementID);
                    if (pageUnit != null) {
                        pageUnit.startShow(unitID);
                    } else {
                        AdsAdmobController.onAdsClosed(unitID, false, adsType);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    public static void doAdsClose(AdsGroupController.AdsType adsType, String placementID) {
        if (!AdsAdmobController.m_isInit) {
            switch (adsType) {
                case Video:
                    break;
                default:
                    break;
            }
        }
    }

    //广告填充完毕
    public static void onAdsReady(String placementID) {
        AdsGroupController.onAdsReady(placementID);
    }

    /**
     * AdsGroupController turns isNoFill into 1 or 0 in the string it sends to JavaScript.
     */
    public static void onAdsLoadError(String placementID, boolean isNoFill) {
        AdsGroupController.onAdsLoadError(placementID, isNoFill);
    }

    //在广告播放完毕或被关闭时调用
    public static void onAdsClosed(int unitID, boolean completed, AdsGroupController.AdsType adsType) {
        AdsGroupController.onAdsClosed(unitID, completed, adsType);
    }

    /**
     * Drops the activity, destroys the shared rewarded-video ad and empties both unit maps. The
     * placement lists parsed by init are kept.
     */
    public static void destroy() {
        if (AdsAdmobController.m_isInit) {
            AdsAdmobController.m_activity = null;
            AdsAdmobVideoUnit.destroy();
            AdsAdmobController.m_pageUnits.clear();
            AdsAdmobController.m_videoUnits.clear();
        }
    }

    /**
     * Only the shared rewarded-video ad is paused, and resume below likewise touches only that ad;
     * interstitials are left alone.
     */
    public static void pause() {
        if (AdsAdmobController.m_isInit){
            AdsAdmobVideoUnit.pause();
        }
    }

    public static void resume() {
        if (AdsAdmobController.m_isInit){
            AdsAdmobVideoUnit.resume();
        }
    }

    /**
     * Set by the first init call; it guards reads of the maps below, which are null before init.
     */
    private static boolean m_isInit = false;
    private static Activity    m_activity    = null;
    /**
     * Keyed by placement ID; loadAds adds units, and they are removed only when destroy clears the
     * map.
     */
    private static HashMap<String, AdsAdmobVideoUnit> m_videoUnits = null;
    private static HashMap<String, AdsAdmobPageUnit> m_pageUnits = null;
    /**
     * Placement lists parsed from the init string; each stays null when its segment is missing or
     * empty.
     */
    private static String[] m_videoPlacements = null;
    private static String[] m_pagePlacements = null;
}
