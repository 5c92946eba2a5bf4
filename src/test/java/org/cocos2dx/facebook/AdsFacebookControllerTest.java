/*
 * Walks a video placement and a page placement through the Facebook controller via
 * AdsGroupController with platform 1. It covers a load before init, then show, close, reload and
 * destroy, and checks the ordered messages sent to the game.
 */
package org.cocos2dx.facebook;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.AdsGroupController;
import org.cocos2dx.javascript.LaunchedApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsFacebookControllerTest {
    private static final String TOOL = "window.AdsGroupPlatformTool.";

    @Test
    public void facebookAdsLoadShowAndDestroy() {
        new LaunchedApp();
        ShadowLog.clear();
        AdsGroupController.loadAds(1, 1, "fb-video", "3101");
        // Before doAdsInit the controller ignores loads, so nothing is ready and nothing is sent.
        assertFalse(AdsGroupController.isAdsReady(1, 1, "fb-video"));

        AdsGroupController.doAdsInit(1, 1, "");
        AdsGroupController.loadAds(1, 1, "fb-video", "3101");
        AdsGroupController.loadAds(1, 2, "fb-page", "3102");
        assertTrue(AdsGroupController.isAdsReady(1, 1, "fb-video"));
        assertTrue(AdsGroupController.isAdsReady(1, 2, "fb-page"));

        AdsGroupController.showAds(1, 1, 3101, "fb-video");
        AdsGroupController.showAds(1, 2, 3102, "fb-page");
        // The video was shown once and not loaded again, so this show closes at once as 3103:0.
        AdsGroupController.showAds(1, 1, 3103, "fb-video");
        // Closing from the app does nothing and sends no message.
        AdsGroupController.doAdsClose(1, 1, "fb-video");

        AdsGroupController.loadAds(1, 2, "fb-page", "3102");
        // Each of these two loads ends in an onAdsReady for fb-page.
        AdsGroupController.loadAds(1, 2, "fb-page", "3102");
        AdsGroupController.destroyAds(1, 2, "fb-page");
        // After destroyAds the placement has no ad, so it is not ready.
        assertFalse(AdsGroupController.isAdsReady(1, 2, "fb-page"));
        AdsGroupController.loadAds(1, 1, "", "3104");

        assertEquals(asList(TOOL + "onAdsReady(\"fb-video:0\")", TOOL + "onAdsReady(\"fb-page:0\")",
                TOOL + "onAdsClosed(\"3101:1\")", TOOL + "onAdsClosed(\"3102:1\")", TOOL + "onAdsClosed(\"3103:0\")",
                TOOL + "onAdsReady(\"fb-page:0\")", TOOL + "onAdsReady(\"fb-page:0\")",
                TOOL + "onAdsLoadError(\":0\")"), LaunchedApp.scripts());
    }
}
