/*
 * Holds app keys for the analytics libraries; Um_Fb_SDKManger.init passes UMID to Umeng.
 */
package org.cocos2dx.statistics;

public class SdkId {
	
	//AppsFlyer
	public static final String AppsFlyerId = "YOUR_APPSFLYER_DEV_KEY";
	
	//BUGLY
	public static final String BUGLYID = "YOUR_BUGLY_APP_ID";

	//UM_ID
	public static String UMID = "YOUR_UMENG_APP_KEY";
}
