/*
 * Tests in-app billing through GoogleSDKManger against the in-memory store, with gems listed
 * before each test, comparing the messages sent to the game's SDKManager. Orders and tokens are
 * numbered per store object, so a test's first purchase is GPA.0000-1 with token-1.
 */
package org.cocos2dx.statistics;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;

import org.cocos2dx.javascript.LaunchedApp;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleSDKMangerTest {
    private static final String SDK = "window.SDKManager.";
    private LaunchedApp app;

    @Before
    public void launchWithAListedProduct() throws Exception {
        app = new LaunchedApp();
        app.playStore.listProduct("gems", "inapp", "$0.99");
        ShadowLog.clear();
    }

    private int openBuyScreen(String sku) {
        GoogleSDKManger.jsCallStartGooglePay(sku);
        // Returns the request code of the buy screen the app started; passing it back routes the
        // result to the app's own handler.
        return shadowOf(app.activity).getLastIntentSenderRequest().requestCode;
    }

    private void returnFromBuyScreen(int requestCode, int resultCode, String purchase) {
        // Goes through AppActivity.onActivityResult into GoogleSDKManger.sdkActivityResult, with
        // the purchase JSON under INAPP_PURCHASE_DATA.
        shadowOf(app.activity).callOnActivityResult(requestCode, resultCode, new Intent().putExtra("INAPP_PURCHASE_DATA", purchase));
    }

    @Test
    public void buyingAListedItemPaysAndConsumesIt() throws Exception {
        // pay runs before the return, because the store records the purchase before the buy screen
        // closes.
        returnFromBuyScreen(openBuyScreen("gems"), Activity.RESULT_OK, app.playStore.pay("gems", "inapp"));

        assertEquals(asList(SDK + "googlePayResult(\"1;GPA.0000-1\")"), LaunchedApp.scripts());
        assertFalse(GoogleSDKManger.jsCallCheckUnConsumedGoods());
    }

    @Test
    public void unlistedForgedAndCancelledPurchasesAreNotPaid() throws Exception {
        GoogleSDKManger.jsCallStartGooglePay("unlisted");
        // An unlisted SKU gets no buy intent, so no buy screen is started.
        assertNull(shadowOf(app.activity).getLastIntentSenderRequest());

        // Changing developerPayload makes it differ from the payload the app passed to
        // getBuyIntent.
        JSONObject forged = new JSONObject(app.playStore.pay("gems", "inapp")).put("developerPayload", "forged");
        returnFromBuyScreen(openBuyScreen("gems"), Activity.RESULT_OK, forged.toString());
        returnFromBuyScreen(openBuyScreen("gems"), Activity.RESULT_CANCELED, null);

        // The forged purchase is reported with 0 and its order ID; the cancelled one sends
        // nothing.
        assertEquals(asList(SDK + "googlePayResult(\"0;GPA.0000-1\")"), LaunchedApp.scripts());
        assertTrue(GoogleSDKManger.jsCallCheckUnConsumedGoods());
    }

    @Test
    public void consumingByTokenReportsTheOrderOrTheFailure() throws Exception {
        JSONObject purchase = new JSONObject(app.playStore.pay("gems", "inapp"));
        // The argument is token;orderId. A known token is consumed and its order ID reported; an
        // unknown one gives failedConsumeGood.
        GoogleSDKManger.jsCallGooglePayPurchaseToken(purchase.getString("purchaseToken") + ";" + purchase.getString("orderId"));
        GoogleSDKManger.jsCallGooglePayPurchaseToken("unknown-token;GPA.9999");

        assertEquals(asList(SDK + "reConsumeComplete(\"1;GPA.0000-1\")", SDK + "failedConsumeGood()"), LaunchedApp.scripts());
    }

    @Test
    public void unconsumedGoodsAreFoundAndConsumedAgain() throws Exception {
        assertFalse(GoogleSDKManger.jsCallCheckUnConsumedGoods());
        app.playStore.pay("gems", "inapp");
        assertTrue(GoogleSDKManger.jsCallCheckUnConsumedGoods());

        GoogleSDKManger.jsCallReConsumeGood();
        assertFalse(GoogleSDKManger.jsCallCheckUnConsumedGoods());
        // Consuming found goods reports the product ID, gems, whereas the token path reports the
        // order ID.
        assertEquals(asList(SDK + "reConsumeComplete(\"1;gems\")"), LaunchedApp.scripts());
    }

    @Test
    public void subscriptionsListTheirProductAndToken() throws Exception {
        assertEquals("", GoogleSDKManger.jsCallGetSubsGoodsData());
        app.playStore.pay("vip", "subs");
        // Each subscription appears as productId:token followed by a semicolon; with none the
        // string is empty.
        assertEquals("vip:token-1;", GoogleSDKManger.jsCallGetSubsGoodsData());
        assertEquals(Collections.emptyList(), LaunchedApp.scripts());
    }
}
