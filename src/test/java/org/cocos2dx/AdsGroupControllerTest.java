/*
 * Drives AdsGroupController through its integer-coded entry points, using platform 2 for Admob, ad
 * type 1 for video and 2 for page. It checks the messages handed to the game's JavaScript and to
 * Umeng's MobclickAgent. Each test starts from a fresh launch with Admob set up and the logs
 * cleared, so the asserted lists hold only that test's own messages.
 */
package org.cocos2dx;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.LaunchedApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsGroupControllerTest {
    private static final String TOOL = "window.AdsGroupPlatformTool.";

    @Before
    public void launchAndSetUpAdmob() {
        new LaunchedApp();
        // With this set-up string, the tests load v1 and v2 as video placements and p1 as a page
        // placement.
        AdsGroupController.sendAdmobString("admob-app;v1|v2;p1");
        ShadowLog.clear();
    }

    @Test
    public void admobLoadsPlacementsAndReportsTheCodesOwnChecks() {
        AdsGroupController.loadAds(2, 1, "v1", "2101");
        // The video becomes ready only once the main looper runs its posted work; the page in this
        // test is ready without that.
        shadowOf(Looper.getMainLooper()).idle();
        AdsGroupController.loadAds(2, 2, "p1", "2102");
        assertTrue(AdsGroupController.isAdsReady(2, 1, "v1"));
        assertTrue(AdsGroupController.isAdsReady(2, 2, "p1"));

        // v1 holds the one rewarded video that all Admob video placements share.
        AdsGroupController.loadAds(2, 1, "v2", "2103");
        // An empty placement ID yields onAdsLoadError with nothing before the colon.
        AdsGroupController.loadAds(2, 2, "", "2104");

        assertEquals(asList(TOOL + "onAdsReady(\"v1:0\")", TOOL + "onAdsReady(\"p1:0\")",
                TOOL + "onAdsLoadError(\"v2:0\")", TOOL + "onAdsLoadError(\":0\")"), LaunchedApp.scripts());
        // Each load logs adsRequire, then a typed event whose type is the last loadAds argument,
        // e.g. 2101.
        assertEquals(asList("onEvent adsRequire", "onEventValue vedioAdsRequire {type=2101} 1",
                "onEvent adsRequire", "onEventValue pageAdsRequire {type=2102} 1"), LaunchedApp.logged("MobclickAgent").subList(0, 4));
    }

    @Test
    public void admobShowReportsTheCloseAndHoldsNativeAdsUntilShortlyAfter() throws Exception {
        AdsGroupController.loadAds(2, 1, "v1", "2101");
        shadowOf(Looper.getMainLooper()).idle();
        AdsGroupController.loadAds(2, 2, "p1", "2102");
        ShadowLog.clear();

        AdsGroupController.showAds(2, 1, 2101, "v1");
        // While a video is on screen the flag holding native ads back is set; the sleep below
        // expects it to clear within 300 ms.
        assertTrue(AdsGroupController.isCancelPlatformCallNativeAds());
        assertFalse(AdsGroupController.isAdsReady(2, 1, "v1"));
        AdsGroupController.showAds(2, 2, 2102, "p1");
        // A never-loaded placement is closed at once and reported as 2103:0, unlike the two shown
        // ads.
        AdsGroupController.showAds(2, 2, 2103, "never-loaded");

        // onAdsClosed carries the unit ID given to showAds, not the placement.
        assertEquals(asList(TOOL + "onAdsClosed(\"2101:1\")", TOOL + "onAdsClosed(\"2102:1\")",
                TOOL + "onAdsClosed(\"2103:0\")"), LaunchedApp.scripts());
        assertEquals(asList("onEvent adsShow", "onEventValue vedioAdsShow {type=2101} 1", "onEvent Daily_Video",
                "onEvent adsShow", "onEventValue pageAdsShow {type=2102} 1"), LaunchedApp.logged("MobclickAgent").subList(0, 5));
        Thread.sleep(300);
        assertFalse(AdsGroupController.isCancelPlatformCallNativeAds());
    }

    @Test
    public void bridgeAnswersTheGameAndDispatchesByPlatform() {
        AdsGroupController.showAdsScene("shop");
        // The game sees the scene as "0:shop" and jsSend as a jsLog of javaSend1.
        AdsGroupController.jsSend("hello");

        // 9 is outside 1..7, so it goes to Facebook; 3..7 (Vungle..Applovin) do nothing.
        AdsGroupController.doAdsInit(9, 1, "");
        AdsGroupController.loadAds(9, 1, "any-platform", "4101");
        for (int platform = 3; platform <= 7; platform++) {
            AdsGroupController.doAdsInit(platform, 1, "");
            AdsGroupController.loadAds(platform, 1, "other-platform", "4102");
            assertFalse(AdsGroupController.isAdsReady(platform, 1, "other-platform"));
        }

        assertEquals(asList(TOOL + "showAdsScene(\"0:shop\")", TOOL + "jsLog(\"javaSend1\")",
                TOOL + "onAdsReady(\"any-platform:0\")"), LaunchedApp.scripts());
    }
}
