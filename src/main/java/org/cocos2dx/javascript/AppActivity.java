/*
 * Besides the init calls, onCreate publishes the activity through the static m_activity. Ads are
 * set up first, then statistics, then billing, and of the ad code only AdsAdmobController is
 * paused, resumed and destroyed.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.AdsGroupController;
import org.cocos2dx.admob.AdsAdmobController;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.statistics.GoogleSDKManger;
import org.cocos2dx.statistics.Um_Fb_SDKManger;

/**
 * The launcher activity: hands itself to the ad, statistics and billing managers and forwards its
 * lifecycle and activity results to them.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity m_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and never cleared, so after destroy it still points at the old
        // activity until a new one is created.
        AppActivity.m_activity = this;

        AdsGroupController.init(this);
        Um_Fb_SDKManger.init(this);
        GoogleSDKManger.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsAdmobController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsAdmobController.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsAdmobController.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleSDKManger.sdkActivityResult(requestCode, resultCode, data);
    }
}
