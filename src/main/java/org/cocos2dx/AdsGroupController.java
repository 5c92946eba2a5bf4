/*
 * Routes ad requests, given as integer platform and ad-type codes, to the Facebook or Admob
 * controller, and passes their results back to JavaScript. Each call turns its codes into the two
 * enums and then picks a network with a switch. Load, show, close, destroy and init requests are
 * posted to the Android UI thread. Results come back through onAdsReady, onAdsLoadError and
 * onAdsClosed, which queue a JavaScript call on the GL thread with a colon-joined string. A static
 * flag is raised when an interstitial or video is shown and lowered 100 ms after it closes, and
 * init must run before any method that posts work through the stored activity.
 */
package org.cocos2dx;

import android.util.Log;

import org.cocos2dx.admob.AdsAdmobController;
import org.cocos2dx.facebook.AdsFacebookController;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.statistics.Um_Fb_SDKManger;

public class AdsGroupController {
    /**
     * Ad networks selected by codes 1 to 7 in _convertToAdsPlatform; this class dispatches only
     * Facebook and Admob to a controller.
     */
    public enum AdsPlatform {
        Facebook,
        Admob,
        Vungle,
        Unity,
        Mobvista,
        IronSource,
        Applovin,
    }
    /**
     * Codes 1, 2 and 3 map to Video, Page and Native; any other code becomes Other, which the
     * Admob controller ignores on ready, load and show.
     */
    public enum AdsType {
        Video,
        Page,
        Native,
        Other,
    }

    /**
     * Stores the activity used to post work to the UI and GL threads, so it must be called before
     * any method here that posts work.
     */
    public static void init(AppActivity activity) {
        m_activity = activity;
    }

    /**
     * Runs on the calling thread, not the UI thread. Gives false for every platform other than
     * Facebook and Admob, and an unknown code is answered by the Facebook controller because
     * conversion falls back to Facebook.
     */
    public static boolean isAdsReady(int _platform, int _adsType, String placementID) {
        final AdsPlatform platform = AdsGroupController._convertToAdsPlatform(_platform);
        final AdsType adsType = AdsGroupController._convertToAdsType(_adsType);
        boolean result = false;

        switch (platform) {
            case Facebook:
                result = AdsFacebookController.isAdsReady(adsType, placementID);
                break;
            case Admob:
                result = AdsAdmobController.isAdsReady(adsType, placementID);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Delegates to _loadAds, and showAds below delegates to _showAds in the same way.
     */
    public static void loadAds(int _platform, int _adsType, String placementID, String unitID) {
        AdsGroupController._loadAds(_platform, _adsType, placementID, unitID);
    }

    public static void showAds(int _platform, int _adsType, int unitID, String placementID) {
        AdsGroupController._showAds(_platform, _adsType, unitID, placementID);
    }

    /**
     * On the UI thread the codes are converted and a request statistic is recorded before the
     * network's load is called. unitID goes only to statistics, while placementID selects the ad.
     */
    public static void _loadAds(final int _platform, final int _adsType, final String placementID, final String unitID) {
        AdsGroupController.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = AdsGroupController._convertToAdsPlatform(_platform);
                AdsType adsType = AdsGroupController._convertToAdsType(_adsType);

                Um_Fb_SDKManger.adsRequireStatistical(adsType, unitID);
                switch (platform) {
                    case Facebook:
                        AdsFacebookController.loadAds(adsType, placementID);
                        break;
                    case Admob:
                        AdsAdmobController.loadAds(adsType, placementID);
                        break;
                    default:
                        break;
                }
            }});
    }

    /**
     * Only Facebook units can be destroyed here. For example, code 2 converts to Admob, reaches
     * the default branch, and the posted task does nothing.
     */
    public static void destroyAds(final int _platform, final int _adsType, final String placementID) {
        AdsGroupController.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = AdsGroupController._convertToAdsPlatform(_platform);
                AdsType adsType = AdsGroupController._convertToAdsType(_adsType);

                switch (platform) {
                    case Facebook:
                        AdsFacebookController.destroyAds(adsType, placementID);
                        break;
                    default:
                        break;
                }
            }});
    }


    public static void _showAds(final int _platform, final int _adsType, final int unitID, final String placementID) {
        AdsGroupController.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = AdsGroupController._convertToAdsPlatform(_platform);
                AdsType adsType = AdsGroupController._convertToAdsType(_adsType);

                // The int unit ID is recorded as a string for statistics and is also passed to the
                // network, which hands it back in onAdsClosed.
                Um_Fb_SDKManger.adsShowStatistical(adsType, String.valueOf(unitID));
                // For interstitials and videos the cancel flag is raised at once (delay 0), and
                // onAdsClosed lowers it 100 ms after the close. Native and Other shows leave the
                // flag unchanged.
                if (adsType == AdsType.Page || adsType == AdsType.Video) {
                    AdsGroupController.setCancelPlatformCallNativeAds(true, 0);
                }

                switch (platform) {
                    case Facebook:
                        AdsFacebookController.showAds(adsType, unitID, placementID);
                        break;
                    case Admob:
                        AdsAdmobController.showAds(adsType, unitID, placementID);
                        break;
                    default:
                        break;
                }
            }});
    }

    /**
     * Prefixes the scene with a fixed 0, so "shop" is sent as "0:shop". Unlike the callbacks
     * below, this calls evalString directly on the caller's thread.
     */
    public static void showAdsScene(String adsScene) {
        String sceneInfo = 0 + ":" + adsScene;
        Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.showAdsScene(\"" + sceneInfo + "\")");
    }

    /**
     * Forwards a close request to Facebook or Admob on the UI thread; other platforms do nothing.
     */
    public static void doAdsClose(int _platform, int _adsType, String placementID) {
        AdsGroupController.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsPlatform platform = AdsGroupController._convertToAdsPlatform(_platform);
                AdsType adsType = AdsGroupController._convertToAdsType(_adsType);

                switch (platform) {
                    case Facebook:
                        AdsFacebookController.doAdsClose(adsType, placementID);
                        break;
                    case Admob:
                        AdsAdmobController.doAdsClose(adsType, placementID);
                        break;
                    default:
                        break;
                }
            }});
    }

    /**
     * Reports a filled placement as "placementID:0". The char ':' and the int 0 are appended as
     * text after the String, so placement "abc" gives "abc:0". The evalString call is queued on
     * the GL thread.
     */
    public static void onAdsReady(String placementID) {
        final String readyInfo = placementID + ':' + 0;
        AdsGroupController.m_activity.runOnGLThread(new Runnable() {
                                              @Override
                                              public void run() {
                                                  Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.onAdsReady(\"" + readyInfo + "\")");
                                              }
                                          }
        );
    }

    //type 0:load fail 1:no fill;
    public static void onAdsLoadError(String placementID, boolean isNoFill) {
        // A no-fill is encoded as 1 and any other failure as 0, so a no-fill on placement abc
        // gives "abc:1".
        final String errorInfo = placementID + ':' + (isNoFill ? 1 : 0);
        AdsGroupController.m_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.onAdsLoadError(\"" + errorInfo + "\")");
            }
        });
    }

    //在广告播放完毕或被关闭时调用
    public static void onAdsClosed(int unitID, boolean isCompleted, AdsType adsType) {
        // Lowers the cancel flag on a background thread after 100 ms, so the flag stays raised
        // briefly after the close.
        if (adsType == AdsType.Page || adsType == AdsType.Video) {
            AdsGroupController.setCancelPlatformCallNativeAds(false, 100);
        }

        // Joins the unit ID with 1 for a completed view or 0 otherwise, so unit 2101 closed early
        // gives "2101:0".
        final String closedInfo = unitID + ":" + (isCompleted ? "1" : "0");
        AdsGroupController.m_activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.onAdsClosed(\"" + closedInfo + "\")");
            }
        });
    }

    /**
     * Initialises the chosen network on the UI thread. _appID reaches only Admob, and Admob's init
     * ignores every call after its first, including calls through sendAdmobString.
     */
    public static void doAdsInit(final int _platform, final int _adsType, final String _appID) {
        AdsGroupController.m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (AdsGroupController._convertToAdsPlatform(_platform)) {
                    case Facebook:
                        AdsFacebookController.init(AdsGroupController.m_activity);
                        break;
                    case Admob:
                        AdsAdmobController.init(AdsGroupController.m_activity, _appID);
                        break;
                    default:
                        break;
                }
            }});
    }

    /**
     * A delay of 0 writes the flag synchronously on the caller's thread. Any other delay starts a
     * new thread that sleeps and then writes the flag, and if that thread is interrupted the write
     * is skipped.
     */
    public static void setCancelPlatformCallNativeAds(final boolean value, final int delayMilliseconds) {
        if (delayMilliseconds == 0) {
            AdsGroupController.m_isCancelPlatformCallNativeAds = value;
        }
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delayMilliseconds);
                        AdsGroupController.m_isCancelPlatformCallNativeAds = value;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Forwards a rewarded-video click to the statistics manager.
     */
    public static void vedioClick() {
        Um_Fb_SDKManger.vedioClick();
    }

    /**
     * Passes the whole string to Admob's init, which parses it as
     * "appID;videoPlacements;pagePlacements" on its first call only.
     */
    public static void sendAdmobString(String admobInfo) {
        AdsAdmobController.init(AdsGroupController.m_activity, admobInfo);
    }

    /**
     * Logs the incoming message and answers JavaScript with a fixed reply; the message itself is
     * not sent back.
     */
    public static void jsSend(String message) {
        Log.i("test",message);
        String reply = "javaSend1";
        Cocos2dxJavascriptJavaBridge.evalString("window.AdsGroupPlatformTool.jsLog(\"" + reply + "\")");
    }

    public static boolean isCancelPlatformCallNativeAds() {
        return AdsGroupController.m_isCancelPlatformCallNativeAds;
    }

    /**
     * Maps codes 1 to 7 onto the enum in declaration order; any other value, such as 0 or 8, falls
     * back to Facebook.
     */
    private static AdsPlatform _convertToAdsPlatform(int platform) {
        AdsPlatform result = AdsPlatform.Facebook;
        switch (platform)
        {
            case 1:
                result = AdsPlatform.Facebook;
                break;
            case 2:
                result = AdsPlatform.Admob;
                break;
            case 3:
                result = AdsPlatform.Vungle;
                break;
            case 4:
                result = AdsPlatform.Unity;
                break;
            case 5:
                result = AdsPlatform.Mobvista;
                break;
            case 6:
                result = AdsPlatform.IronSource;
                break;
            case 7:
                result = AdsPlatform.Applovin;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Any code other than 1, 2 or 3, for example 0 or 4, returns Other.
     */
    private static AdsType _convertToAdsType(int adsType) {
        AdsType type = AdsType.Other;
        switch (adsType)
        {
            case 1:
                type = AdsType.Video;
                break;
            case 2:
                type = AdsType.Page;
                break;
            case 3:
                type = AdsType.Native;
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * Requests a Facebook (code 1) page ad (code 2) with statistics unit "2101", through the same
     * UI-thread path as loadAds.
     */
    private static void loadOpenAds() {
        AdsGroupController.loadAds(1, 2, "YOUR_FACEBOOK_PLACEMENT_ID", "2101");
    }


    /**
     * Raised while an interstitial or video is showing and read through
     * isCancelPlatformCallNativeAds; it is written only through setCancelPlatformCallNativeAds.
     */
    private static boolean m_isCancelPlatformCallNativeAds = false;

    /**
     * Set by init and null until then, so methods that post tasks fail if called before init.
     */
    private static AppActivity m_activity = null;
}
