/*
 * Drives Google Play in-app purchases for a Cocos2d-x game through the IInAppBillingService binder
 * bound in init. JavaScript calls the jsCall methods. googlePay looks up the item and launches the
 * Play buy flow, and the host activity passes the flow's outcome to sdkActivityResult, which
 * checks the payload and consumes the purchase. Results go back to JavaScript as strings evaluated
 * on the GL thread. All state is static and shared: m_PayResult is -1 while a payment is pending,
 * 0 on failure and 1 after a successful consume, and m_LastPayOrderID and m_ExtraStr carry data
 * from the request to its result. init must run before any other call.
 */
package org.cocos2dx.statistics;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.login.widget.ProfilePictureView;

import java.util.ArrayList;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSDKManger {

    /**
     * Set by init and used for every service call, UI-thread post and package lookup, so it is
     * null until init runs.
     */
    private static Activity m_Activity;

    private static String m_goodsType = "inapp";
    /**
     * Order or product id placed after the semicolon in the result strings sent to JavaScript.
     */
    private static String m_LastPayOrderID = "";
    /**
     * Random request code of the latest buy flow, from 1 to 10000; sdkActivityResult ignores
     * results that carry any other code.
     */
    private static int n_requestCode = 0;
    /**
     * getUnConsumedGoods resets this to false on each call, so callers set it only after that
     * call.
     */
    private static boolean n_IsFromShop = false;

    private static ArrayList<String> m_SkusList = new ArrayList<String>();
    static ArrayList<JSONObject> m_SkusJson = new ArrayList<JSONObject>();


    /**
     * Null until the bind completes and again after a disconnect; calls made then throw, and the
     * catch blocks treat that as a failure or as no purchases.
     */
    private static IInAppBillingService m_PayService;
    /**
     * Keeps m_PayService in step with the binding: set on connect, cleared on disconnect.
     */
    private static ServiceConnection m_ServerConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            m_PayService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            m_PayService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    private static boolean m_IsTestMode = false;
    private static int m_PayResult;
    /**
     * Twelve random letters mixed into the developer payload at buy time; sdkActivityResult
     * recomputes the payload from it, so it must not change between launching a purchase and
     * receiving its result.
     */
    private static String m_ExtraStr = "";

    private static String m_GasPrice;

    /**
     * Binds asynchronously; m_PayService is set later in onServiceConnected, so purchase calls
     * made right after init find it null.
     */
    public static void init(Activity c) {
        m_Activity = c;
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        m_Activity.bindService(serviceIntent, m_ServerConnection, Context.BIND_AUTO_CREATE);
    }

    public static void jsCallStartGooglePay(String message) {
        m_goodsType = checkGoodsType(message);
        googlePay(message);
    }

    /**
     * Expects "token;id": for example, "abc;gem_100" consumes token abc and, on success, reports
     * "1;gem_100" to reConsumeComplete. A message with no semicolon throws at data[1].
     */
    public static void jsCallGooglePayPurchaseToken(String message) {
        String[] data = message.split(";");
        m_LastPayOrderID = data[1];
        startConsumeGood(data[0], 2);
    }

    /**
     * Consumes only the first unconsumed purchase. The flag is set after getUnConsumedGoods
     * because that call clears it.
     */
    public static void jsCallReConsumeGood() {
        String n_ConsumedGoods = getUnConsumedGoods();
        n_IsFromShop = true;
        if (!"[]".equals(n_ConsumedGoods)) {
            try {
                JSONArray jArray = new JSONArray(n_ConsumedGoods);
                JSONObject n_purchase = jArray.getJSONObject(0);
                m_LastPayOrderID = n_purchase.getString("productId");
                startConsumeGood(n_purchase.getString("purchaseToken"), 2);
            } catch (Exception e) {
                Log.d("Facebook_Log", "Exception:" + e.getMessage());
            }
        }
    }

    public static boolean jsCallCheckUnConsumedGoods() {
        return !"[]".equals(getUnConsumedGoods());
    }

    /**
     * Returns the productId:purchaseToken list from getSubsGoodsData, or empty text when no
     * subscriptions are found.
     */
    public static String jsCallGetSubsGoodsData(){
        String n_ConsumedGoods = getSubsGoodsData();
        if(n_ConsumedGoods == ""){
            return "";
        }else{
            return n_ConsumedGoods;
        }
    }

    /**
     * Marks the payment pending and posts the item lookup and buy launch to the UI thread; the
     * outcome arrives later through sdkActivityResult.
     */
    public static void googlePay(final String itemID) {
        if (!"[]".equals(getUnConsumedGoods())) {
            n_IsFromShop = true;
        }
        m_PayResult = -1;

        m_IsTestMode = false;

        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                setshoplist(itemID);
            }
        });
    }

    private static void setshoplist(String itemID) {
        m_SkusList.clear();
        m_SkusList.add(itemID);

        Bundle m_Bundle = new Bundle();
        m_Bundle.putStringArrayList("ITEM_ID_LIST", m_SkusList);


        boolean canFindItemID = false;
        try {
            Bundle skuDetails = m_PayService.getSkuDetails(3, m_Activity.getPackageName(), m_goodsType, m_Bundle);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    // A product matches when its id occurs inside itemID, so an exact id passes.
                    if (itemID.contains(object.getString("productId"))) {
                        m_GasPrice = object.getString("price");
                        canFindItemID = true;
                        break;
                    }
                }
            } else {
                // A non-zero response code leaves canFindItemID false, so no buy flow starts.
                m_PayResult = 0;
            }

        } catch (Exception e) {
            m_PayResult = 0;
            Log.d("Facebook_Log", "Exception:" + e.getMessage());
        }

        if (canFindItemID) {
            try {
                // The payload is MD5.md5 over the package name, version code and fresh letters
                // joined as text, e.g. "com.game" + 12 + "qwertyuiopas" hashes
                // "com.game12qwertyuiopas".
                m_ExtraStr = getExtraStr(12);
                String n_MD5Str = MD5.md5(m_Activity.getPackageName() + getVersionCode() +m_ExtraStr);
                // The buy request always passes "inapp" as the type, with the hash as developer
                // payload.
                Bundle buyIntentBundle = m_PayService.getBuyIntent(3, m_Activity.getPackageName(), itemID, "inapp", n_MD5Str);
                if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    Random n_random = new Random();
                    // nextInt(10000) yields 0 to 9999, so the code lies between 1 and 10000.
                    n_requestCode = n_random.nextInt(10000) + 1;
                    m_Activity.startIntentSenderForResult(pendingIntent.getIntentSender(), n_requestCode, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                } else {
                    m_PayResult = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
                m_PayResult = 0;
            }
        } else {
            m_PayResult = 0;
        }

    }

    /**
     * Appends random lowercase letters until the text has value characters; for example,
     * getExtraStr(12) gives twelve letters.
     */
    private static String getExtraStr(int value) {
        String initstr = "abcdefghijklmnopqrstuvwxyz";
        String n_Str = "";

        while (n_Str.length() < value) {
            n_Str += initstr.charAt((int) (Math.random() * initstr.length()));
        }

        return n_Str;
    }


    /**
     * Returns owned, unconsumed purchases as the list's bracketed text, or "[]" when the query
     * fails, gives a non-zero code or the service is unbound. Callers compare against "[]" to test
     * for none.
     */
    private static String getUnConsumedGoods() {
        n_IsFromShop = false;
        String n_n_Goods = "[]";
        try {
            Bundle n_getPurchaseg = m_PayService.getPurchases(3, m_Activity.getPackageName(), m_goodsType, "");
            int n_ponse = n_getPurchaseg.getInt("RESPONSE_CODE");
            if (n_ponse == 0) {
                n_n_Goods = n_getPurchaseg.getStringArrayList("INAPP_PURCHASE_DATA_LIST").toString();
            }
        } catch (Exception e) {
        }
        return n_n_Goods == null ? n_n_Goods = "[]" : n_n_Goods;
    }

    /**
     * Consumes the token on the UI thread, but only when a Wi-Fi or mobile network is up;
     * otherwise nothing happens. With bol 0 it only consumes. Any other bol records the outcome in
     * m_PayResult and sends failures to failedConsumeGood, and only bol 2 also reports success to
     * reConsumeComplete. Exceptions are swallowed.
     */
    private static void startConsumeGood(final String value, final int bol) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean z = getNetworkState();
                try {
                    if (z) {
                            int n_consumeresult = m_PayService.consumePurchase(3, m_Activity.getPackageName(), value);
                            if (bol != 0) {
                                if (n_consumeresult == 0) {
                                    m_PayResult = 1;
                                    if (bol == 2) {

                                        final String orderId = String.valueOf(m_PayResult) + ";" + m_LastPayOrderID;
                                        // JavaScript callbacks are posted to the GL thread with
                                        // runOnGLThread rather than evaluated on the UI thread.
                                        AppActivity.m_activity.runOnGLThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                Cocos2dxJavascriptJavaBridge.evalString("window.SDKManager.reConsumeComplete(\"" + orderId + "\")");
                                            }
                                        });
                                    }
                                } else {
                                    m_PayResult = 0;
                                    AppActivity.m_activity.runOnGLThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("window.SDKManager.failedConsumeGood()");
                                        }
                                    });

                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static boolean getIsTestMode() {
        return m_IsTestMode;
    }

    /**
     * Returns 0 if the package lookup fails, and that 0 then goes into the payload hash.
     */
    private static int getVersionCode() {
        int n_Version = 0;
        try {
            PackageInfo n_PackageInfo = m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0);
            n_Version = n_PackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return n_Version;
    }

    /**
     * True only when the active network is available and is Wi-Fi or mobile; no network, or
     * another type such as Ethernet, gives false.
     */
    private static boolean getNetworkState() {
        boolean z=false;
        boolean m_IsWifiNetWork=false;
        boolean m_IsMobileNetWork=false;
        ConnectivityManager connectMgr = (ConnectivityManager) m_Activity.getSystemService(m_Activity.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // 获取有关接口管理网络连接状态的信息
            if (mNetworkInfo.isAvailable()) {
                if (mNetworkInfo.getType() == (ConnectivityManager.TYPE_WIFI))
                {
                    m_IsWifiNetWork=true;
                }else{
                    m_IsWifiNetWork=false;
                }
                if (mNetworkInfo.getType() == (ConnectivityManager.TYPE_MOBILE))
                {
                    m_IsMobileNetWork=true;
                }else{
                    m_IsMobileNetWork=false;
                }
            }
        }
        if (m_IsWifiNetWork == true || m_IsMobileNetWork ==true)
        {
            z = true;
        }
        return z;
    }


    /**
     * Called by the host activity with the buy flow's result. resultCode -1 is Activity.RESULT_OK,
     * 0 is RESULT_CANCELED and 1 is ignored. Results with another request code are dropped.
     */
    public static void sdkActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == n_requestCode) {
            switch (resultCode) {
                case 0:
                    m_PayResult = 0;
                    break;
                case -1:
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    try {
                        JSONObject n_JsonObject = new JSONObject(purchaseData);
                        m_LastPayOrderID = n_JsonObject.getString("orderId");
                        // The returned payload must contain the hash sent in setshoplist,
                        // recomputed from m_ExtraStr. A mismatch marks the payment failed and
                        // skips the consume.
                        if (n_JsonObject.getString("developerPayload").contains(MD5.md5(m_Activity.getPackageName() + getVersionCode() + m_ExtraStr))) {
                            n_IsFromShop = true;
                            startConsumeGood(n_JsonObject.getString("purchaseToken"), 1);
                        } else {
                            m_PayResult = 0;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.i(ProfilePictureView.TAG, "sdkActivityResult: " + String.valueOf(m_PayResult));
                    // Sent as "result;id", e.g. "0;GPA.1234", inside a double-quoted JavaScript
                    // string.
                    final String str = String.valueOf(m_PayResult) + ";" + m_LastPayOrderID;

                    AppActivity.m_activity.runOnGLThread(new Runnable() {

                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.SDKManager.googlePayResult(\"" + str + "\")");
                        }
                    });
                    break;
                case 1:
                    break;
            }
        }
    }

    /**
     * Always returns "inapp", whatever id is passed.
     */
    private static String checkGoodsType(String id) {
        return "inapp";
    }

    /**
     *  获取订阅商品的完整数据
     *
     * **/

    public static String getSubsGoodsData() {
        // Queries owned subscriptions and joins them as productId:purchaseToken pairs, each ending
        // in a semicolon, e.g. "vip:tok1;". If the query fails the result is empty text, and an
        // entry missing either field is skipped.
        ArrayList<String> n_Goods = new ArrayList<String>();
        try {
            Bundle n_getPurchaseg = m_PayService.getPurchases(3, m_Activity.getPackageName(), "subs", "");

            int n_ponse = n_getPurchaseg.getInt("RESPONSE_CODE");
            if (n_ponse == 0) {
                n_Goods = n_getPurchaseg.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            }
        } catch (Exception e) {
        }

        String data = "";
        if (n_Goods.size() != 0) {
            for (int i = 0; i < n_Goods.size(); i++) {
                try {
                    JSONObject purchaseData = new JSONObject(n_Goods.get(i));
                    String productId = purchaseData.getString("productId");
                    String purchaseToken = purchaseData.getString("purchaseToken");
                    data += productId + ":" + purchaseToken + ";";
                }catch (Exception e){

                }
            }
        }

        return data;

    }

    private interface IRuntimeInterface {
        void callback(String value);
    }
}
