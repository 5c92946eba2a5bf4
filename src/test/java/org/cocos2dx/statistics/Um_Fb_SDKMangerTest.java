/*
 * Checks how the statistics calls fan out to Umeng's MobclickAgent and UMGameAgent, AppsFlyer and
 * Facebook's AppEventsLogger, per log tag. A second test launches with the phone identifier
 * refused.
 */
package org.cocos2dx.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.cocos2dx.AdsGroupController;
import org.cocos2dx.javascript.LaunchedApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Um_Fb_SDKMangerTest {
    @Test
    public void gameStatisticsReachUmengAppsFlyerAndFacebook() {
        new LaunchedApp();
        ShadowLog.clear();

        Um_Fb_SDKManger.trackEvent("open_shop");
        Um_Fb_SDKManger.trackEventWithType("buy", "gold", 5);
        Um_Fb_SDKManger.trackLevel("StartGame", "3");
        Um_Fb_SDKManger.trackLevel("CompleteGame", "3");
        Um_Fb_SDKManger.trackLevel("EndGame", "4");
        Um_Fb_SDKManger.trackPay("startPay", "gems");
        Um_Fb_SDKManger.trackPay("endPay", "gems:9.99");
        Um_Fb_SDKManger.adsAskStatistical("adsScenceAskCount", "shop scene");
        Um_Fb_SDKManger.adsAskStatistical("adsScenceShowCount", "shop scene");
        Um_Fb_SDKManger.adsAskStatistical("adsShowSuccessCountPlatform", "admob");
        AdsGroupController.vedioClick();

        // Umeng gets typed events with a count, which is 1 unless given (buy has 5). endPay keeps
        // only the product before the colon, and ad scene names lose their spaces, so shop scene
        // becomes shopscene with type ask or show.
        assertEquals(asList("onEvent open_shop", "onEventValue buy {type=gold} 5", "onEventValue startPay {type=gems} 1",
                "onEventValue endPay {type=gems} 1", "onEventValue shopscene {type=ask} 1", "onEventValue shopscene {type=show} 1",
                "onEventValue adsShowSuccessCountPlatform {Platform=admob} 1", "onEvent Video_Click"), LaunchedApp.logged("MobclickAgent"));
        // Levels map StartGame, CompleteGame and EndGame to start, finish and fail; the price
        // after the colon, 9.99, is the amount passed to UMGameAgent.
        assertEquals(asList("startLevel 3", "finishLevel 3", "failLevel 4", "pay 9.99 0.0 1"), LaunchedApp.logged("UMGameAgent"));
        // Typed events, levels and pay go only to Umeng; AppsFlyer and Facebook get the plain
        // event, the platform count and Video_Click.
        assertEquals(asList("trackEvent open_shop {open_shop=1}", "trackEvent adsShowSuccessCountPlatform {admob=1}",
                "trackEvent Video_Click {Video_Click=1}"), LaunchedApp.logged("AppsFlyerLib"));
        assertEquals(asList("logEvent open_shop 1.0", "logEvent adsShowSuccessCountPlatform 1.0 Bundle[{Platform=admob}]",
                "logEvent Video_Click 1.0"), LaunchedApp.logged("AppEventsLogger"));
    }

    @Test
    public void startGivesADeviceIdWhenAndroidRefusesThePhoneIdentifier() {
        // Android 10 and later refuse the phone identifier even with READ_PHONE_STATE granted.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted while the telephony service still refuses, as on recent
        // Android.
        shadowOf(application.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);

        new LaunchedApp();
        // The launch still sets a device ID and logs the login event.
        assertNotNull(Um_Fb_SDKManger.deviceId);
        assertTrue(LaunchedApp.logged("MobclickAgent").contains("onEvent Login_Day_Count"));
    }
}
