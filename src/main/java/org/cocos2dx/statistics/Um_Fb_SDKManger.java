/*
 * Sends game analytics to Umeng, AppsFlyer and the Facebook event logger through static methods.
 * init must run first. It stores the context, sets Umeng up in game mode, builds a device id,
 * creates the Facebook logger and logs a Login_Day_Count event. Every tracking method reads
 * m_context, and several also use fbEventLogger. The helpers at the end build the device id from
 * the phone id, a MAC address or the Android id, checking the needed permission before each read.
 */
package org.cocos2dx.statistics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.AdsGroupController;

public class Um_Fb_SDKManger {


	static Context m_context;
	private static AppEventsLogger fbEventLogger;

	/**
	 * Device id from getDeviceInfo with colons removed, e.g. "0a:1b:2c" becomes "0a1b2c".
	 */
	public static String deviceId;


	/**
	 * UM初始化
	 */
	public static void init(Context context){
		m_context = context;
		// The channel name passed to Umeng becomes "Umeng1.0.2".
		String versionName = "1.0.2";
		UMConfigure.init(context, SdkId.UMID, "Umeng" + versionName, UMConfigure.DEVICE_TYPE_PHONE, null);

		MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
		UMGameAgent.init(context);



		deviceId = getDeviceInfo(context).replace(":", "");

		// Must be created before loginDayCount, which logs through it.
		fbEventLogger = AppEventsLogger.newLogger(context);

		loginDayCount();
	}

	/**
	 * 广告询问统计
	 */
	public static void adsAskStatistical(String type, String msg) {
		// Only the three listed types are logged and any other is ignored. Spaces are stripped
		// from msg to form the Umeng event id, e.g. "main menu" becomes "mainmenu".
		Map<String, String> map_value = new HashMap<>();
		if (type.equals("adsScenceAskCount")) {
			map_value.put("type", "ask");
			MobclickAgent.onEventValue(m_context, msg.replace(" ", ""), map_value, 1);
		} else if (type.equals("adsScenceShowCount")) {
			map_value.put("type", "show");
			MobclickAgent.onEventValue(m_context, msg.replace(" ", ""), map_value, 1);
		} else if (type.equals("adsShowSuccessCountPlatform")) {

			map_value.put("Platform", msg);
			MobclickAgent.onEventValue(m_context, "adsShowSuccessCountPlatform", map_value, 1);

			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put(msg, 1);
			AppsFlyerLib.getInstance().trackEvent(m_context, "adsShowSuccessCountPlatform", eventValue);

			Bundle params = new Bundle();
			params.putString("Platform", msg);
			fbEventLogger.logEvent("adsShowSuccessCountPlatform", 1.0, params);
		}
	}

	/**
	 * Logs one occurrence of eventName to all three services under the same name.
	 */
	public static void trackEvent(String eventName) {
		MobclickAgent.onEvent(m_context, eventName);
		fbEventLogger.logEvent(eventName, 1.0);

		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put(eventName, 1);
		AppsFlyerLib.getInstance().trackEvent(m_context, eventName, eventValue);

		Log.i("trackEvent: ", eventName);

	}

	/**
	 * Umeng only; value is the number attached to the event.
	 */
	public static void trackEventWithType(String msg, String type, int value) {
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("type", type);
		MobclickAgent.onEventValue(m_context, msg, map_value, value);

		Log.i("trackEventWithType: ", msg);
	}

	/**
	 * UM 关卡信息
	 * StartGame    CompleteGame     EndGame
	 */
	public static void trackLevel(String type, String level) {

		// An unknown type reaches only the log line.
		if (type.equals("StartGame")) {
			UMGameAgent.startLevel(level);
		} else if (type.equals("EndGame")) {
			UMGameAgent.failLevel(level);
		} else if (type.equals("CompleteGame")) {
			UMGameAgent.finishLevel(level);
		}
		Log.i("trackLevel:", type + " " + level);

	}

	/**
	 * UM 支付统计event 值 1 ：支付按钮点击 支付商品名称统计   商品金额累计统计
	 */
	public static void trackPay(String type, String msg) {

		Map<String, String> map_value = new HashMap<String, String>();

		// endPay expects "name:amount". For example, "gem100:0.99" counts gem100 and records a
		// payment of 0.99. An msg without a colon throws at arr[1], and other types log nothing.
		if (type.equals("startPay")) {
			map_value.put("type", msg);
			MobclickAgent.onEventValue(m_context, "startPay", map_value, 1);
		} else if (type.equals("endPay"))  {
			String[] arr = msg.split(":");
			map_value.put("type", arr[0]);
			MobclickAgent.onEventValue(m_context, "endPay", map_value, 1);
			UMGameAgent.pay(Double.parseDouble(arr[1]), 0, 1);
		}
	}

	/**
	 * 广告请求统计
	 */
	public static void  adsRequireStatistical(AdsGroupController.AdsType adsType,String unitID){

		// Every request counts under adsRequire; Page and Video requests are also counted per unit
		// id, and other types only here.
		MobclickAgent.onEvent(m_context, "adsRequire");

		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("type", unitID);

		if (adsType == AdsGroupController.AdsType.Page) {
			MobclickAgent.onEventValue(m_context, "pageAdsRequire", map_value, 1);
		} else if (adsType == AdsGroupController.AdsType.Video) {
			MobclickAgent.onEventValue(m_context, "vedioAdsRequire", map_value, 1);
		}


	}

	/**
	 *
	 * 广告展示统计
	 */
	public static void  adsShowStatistical(AdsGroupController.AdsType adsType,String unitID){

		MobclickAgent.onEvent(m_context, "adsShow");

		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("type", unitID);

		if (adsType == AdsGroupController.AdsType.Page) {
			MobclickAgent.onEventValue(m_context, "pageAdsShow", map_value, 1);
		} else if (adsType == AdsGroupController.AdsType.Video) {
			MobclickAgent.onEventValue(m_context, "vedioAdsShow", map_value, 1);
			// Each video show also counts toward Daily_Video across all three services.
			dailyVideo();

		}


	}

	//FB 视频点击    //FB 用户登录每日次数统计    //FB 用户每日完成视频广告事件

	public static void vedioClick() {

		MobclickAgent.onEvent(m_context, "Video_Click");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("Video_Click", 1);
		AppsFlyerLib.getInstance().trackEvent(m_context, "Video_Click", eventValue);

		fbEventLogger.logEvent("Video_Click", 1.0);

	}

	/**
	 * Logged once per call, and init calls it; nothing here tracks the day.
	 */
	public static void loginDayCount() {
		MobclickAgent.onEvent(m_context, "Login_Day_Count");
		Map<String, Object> eventValue = new HashMap<>();
	    eventValue.put("Login_Day_Count", 1);
		AppsFlyerLib.getInstance().trackEvent(m_context, "Login_Day_Count", eventValue);

		fbEventLogger.logEvent("Login_Day_Count", 1.0);

	}

	public static void dailyVideo() {
		MobclickAgent.onEvent(m_context, "Daily_Video");
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("Daily_Video", 1);
		AppsFlyerLib.getInstance().trackEvent(m_context, "Daily_Video", eventValue);

		fbEventLogger.logEvent("Daily_Video", 1.0);

	}

	/**
	 * Uses the phone id when READ_PHONE_STATE is granted, else the MAC, else the Android id, then
	 * appends the MAC. For example, with no phone id and MAC "0a:1b", the result is "0a:1b0a:1b".
	 * Any exception returns null.
	 */
	public static String getDeviceInfo(Context context) {
		String deviceId;
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
				try {
					imei = tm.getDeviceId();
				} catch (SecurityException e) {
					// Android 10 and later refuse it to ordinary apps; the MAC or the Android id stands in.
				}
			}

			String mac = getMac(context);
			if (TextUtils.isEmpty(imei)) {
				imei = mac;
			}

			if (TextUtils.isEmpty(imei)) {
				imei = Settings.Secure.getString(context.getContentResolver(), "android_id");
			}

			deviceId = mac == null ? imei : imei + mac;
		} catch (Exception e) {
			e.printStackTrace();
			deviceId = null;
		}

		return deviceId;
	}

	/**
	 * Below Android M it reads the MAC through WifiManager. From M on it tries the network
	 * interfaces first and falls back to WifiManager when that gives nothing. A null context
	 * returns empty text.
	 */
	public static String getMac(Context context) {
		String macSerial = "";
		if (context != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				macSerial = getMacBySystemInterface(context);
			} else {
				macSerial = getMacByJavaAPI();
				if (TextUtils.isEmpty(macSerial)) {
					macSerial = getMacBySystemInterface(context);
				}
			}
		}
		return macSerial;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static String getMacByJavaAPI() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface netInterface = interfaces.nextElement();
				if ("wlan0".equals(netInterface.getName()) || "eth0".equals(netInterface.getName())) {
					byte[] addr = netInterface.getHardwareAddress();
					if (addr != null && addr.length != 0) {
						StringBuilder buf = new StringBuilder();
						for (byte b : addr) {
							// Each byte becomes two hex digits and a colon, so {0x0A, 0x1B} gives
							// "0A:1B:". The trailing colon is then removed and the text lowercased
							// to "0a:1b".
							buf.append(String.format("%02X:", b));
						}
						if (buf.length() > 0) {
							buf.deleteCharAt(buf.length() - 1);
						}
						return buf.toString().toLowerCase(Locale.getDefault());
					}
					// Only the first wlan0/eth0 interface is considered
					return null;
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	private static String getMacBySystemInterface(Context context) {
		if(context == null){
			return "";
		}
		String macAddress = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Without ACCESS_WIFI_STATE the result stays empty text.
			if (checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				WifiInfo info = wifi.getConnectionInfo();
				macAddress = info.getMacAddress();
			}
		} catch (Throwable e) {
		}
		return macAddress;
	}

	/**
	 * From Android M on, calls Context.checkSelfPermission by reflection and treats any failure as
	 * denied. Earlier versions ask PackageManager about this package. A null context gives false.
	 */
	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		if (context == null ) {
			return result;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Class<?> clazz = Class.forName("android.content.Context");
				Method method = clazz.getMethod("checkSelfPermission", String.class);
				int permissionState = (Integer) method.invoke(context, permission);
				if (permissionState == PackageManager.PERMISSION_GRANTED) {
					result = true;
				} else {
					result = false;
				}
			} catch (Throwable e) {
				result = false;
			}
		} else {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}

		return result;
	}
    
}
