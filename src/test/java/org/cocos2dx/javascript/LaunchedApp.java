/*
 * Each construction rebuilds the device conditions AppActivity starts under and then launches it.
 * A new billing object is bound to the billing intent, a Wi-Fi connection is made active, and the
 * activity is driven to resumed. The static helpers read back, by log tag, what the app and its
 * libraries logged.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.vending.billing.PlayBillingStandIn;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * AppActivity launched as on a device that is online and has the Play Store (the billing
 * stand-in, bound through the billing service's intent).
 */
public class LaunchedApp {
    public final PlayBillingStandIn playStore;
    public final ActivityController<AppActivity> controller;
    public final AppActivity activity;

    public LaunchedApp() {
        Application application = RuntimeEnvironment.getApplication();
        playStore = new PlayBillingStandIn(application);
        // Binding answers only an intent equal to this one, in both action and package, so it must
        // match the one the app binds with.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), playStore);
        shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // setup() runs create, start, post-create and resume and makes the activity visible;
        // idling the main looper then delivers posted work such as the service connection.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
    }

    /** What the Java side has handed to the game's JavaScript, in order. */
    public static List<String> scripts() {
        return logged(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * Messages come back in logging order; a tag with nothing logged, or with logs cleared by
     * ShadowLog.clear, gives an empty list.
     */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
