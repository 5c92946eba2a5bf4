/*
 * Checks what one launch of AppActivity sets up: login statistics in three libraries, a billing
 * connection that sees purchases, and Admob. Admob loads only after its set-up string, drops
 * loaded ads when the activity is destroyed, and loads again after a new launch in the same
 * process.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.AdsGroupController;
import org.cocos2dx.statistics.GoogleSDKManger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startHandsTheActivityToAdsStatisticsAndBilling() throws Exception {
        LaunchedApp app = new LaunchedApp();
        // The version name is read back from the package manager, so this pins the manifest's
        // value.
        assertEquals("1.0.2", app.activity.getPackageManager().getPackageInfo("org.cocos2dx.javascript", 0).versionName);

        assertTrue(LaunchedApp.logged("MobclickAgent").contains("onEvent Login_Day_Count"));
        assertTrue(LaunchedApp.logged("AppsFlyerLib").contains("trackEvent Login_Day_Count {Login_Day_Count=1}"));
        assertTrue(LaunchedApp.logged("AppEventsLogger").contains("logEvent Login_Day_Count 1.0"));

        assertFalse(GoogleSDKManger.jsCallCheckUnConsumedGoods());
        app.playStore.pay("gems", "inapp");
        // A purchase made in the store without going through the app shows up as unconsumed.
        assertTrue(GoogleSDKManger.jsCallCheckUnConsumedGoods());

        // Admob loads nothing until the game sends its set-up.
        AdsGroupController.loadAds(2, 2, "start-page", "1001");
        assertFalse(AdsGroupController.isAdsReady(2, 2, "start-page"));
        AdsGroupController.sendAdmobString("admob-app;start-video;start-page");
        AdsGroupController.loadAds(2, 2, "start-page", "1001");
        assertTrue(AdsGroupController.isAdsReady(2, 2, "start-page"));

        // Android destroys the activity while the video is still loading.
        AdsGroupController.loadAds(2, 1, "start-video", "1002");
        app.controller.pause().stop().destroy();
        // Destroying the activity reaches AdsAdmobController.destroy, after which the page loaded
        // earlier is no longer ready.
        assertFalse(AdsGroupController.isAdsReady(2, 2, "start-page"));

        // Launched again in the same process, the video loads anew.
        new LaunchedApp();
        AdsGroupController.loadAds(2, 1, "start-video", "1002");
        shadowOf(Looper.getMainLooper()).idle();
        // As with the first launch's video, it becomes ready only after the main looper has run.
        assertTrue(AdsGroupController.isAdsReady(2, 1, "start-video"));
    }
}
