package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's SDK set-up: the Umeng SDK is not to be had here, so the call is logged.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        // pushSecret is ignored here; the real call takes it for push.
        Log.i("UMConfigure", "init " + appkey + " " + channel + " " + deviceType);
    }
}
