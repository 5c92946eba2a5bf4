/*
 * Keeps listed products, purchases and their types in memory, numbering orders and tokens per
 * instance. Unlike Google Play, it accepts any API version and package name without checking them.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's in-app billing service, kept in memory. It answers unpaid: it lists
 * no product and holds no purchase until a test's own call (listProduct, pay) says so.
 */
public class PlayBillingStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context m_context;
    private final Map<String, JSONObject> m_products = new LinkedHashMap<>();
    private final Map<String, String> m_payloads = new HashMap<>();
    private final Map<String, JSONObject> m_purchases = new LinkedHashMap<>();
    private final Map<String, String> m_purchaseTypes = new HashMap<>();
    private int m_orderCount = 0;

    public PlayBillingStandIn(Context context) {
        m_context = context;
    }

    /** Test-only: the store lists this product. */
    public void listProduct(String productId, String type, String price) throws JSONException {
        m_products.put(productId, new JSONObject().put("productId", productId).put("type", type).put("price", price));
    }

    /**
     * Test-only: the user pays for the product on Play's buy screen. The purchase is held and its
     * data returned, as the buy screen hands it to the activity.
     */
    public String pay(String productId, String type) throws JSONException {
        m_orderCount++;
        String payload = m_payloads.containsKey(productId) ? m_payloads.get(productId) : "";
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA.0000-" + m_orderCount)
                .put("productId", productId)
                .put("purchaseToken", "token-" + m_orderCount)
                .put("developerPayload", payload);
        m_purchases.put("token-" + m_orderCount, purchase);
        m_purchaseTypes.put("token-" + m_orderCount, type);
        return purchase.toString();
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = m_products.get(sku);
            if (product != null && type.equals(product.optString("type"))) {
                details.add(product.toString());
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (!m_products.containsKey(sku)) {
            result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return result;
        }
        m_payloads.put(sku, developerPayload);
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("productId", sku);
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_context, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        for (Map.Entry<String, JSONObject> purchase : m_purchases.entrySet()) {
            if (type.equals(m_purchaseTypes.get(purchase.getKey()))) {
                purchases.add(purchase.getValue().toString());
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        // Google Play pages with continuationToken and also returns INAPP_PURCHASE_ITEM_LIST and
        // INAPP_DATA_SIGNATURE_LIST. This answer ignores the token and carries only the purchase
        // data.
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        m_purchaseTypes.remove(purchaseToken);
        return m_purchases.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
