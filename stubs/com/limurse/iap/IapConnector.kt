// Stand-in for the com.limurse.iap billing library, which no registry here serves. It answers
// unpaid: it reports its connection, restores no subscription, reports no prices, and subscribe
// buys nothing. Only a test's own call to reportPurchase, reportRestored or reportPrices makes
// it tell the listeners otherwise.
package com.limurse.iap

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

interface BillingClientConnectionListener {
    fun onConnected(status: Boolean, billingResponseCode: Int)
}

interface SubscriptionServiceListener {
    fun onSubscriptionRestored(purchaseInfo: DataWrappers.PurchaseInfo)
    fun onSubscriptionPurchased(purchaseInfo: DataWrappers.PurchaseInfo)
    fun onPricesUpdated(iapKeyPrices: Map<String, List<DataWrappers.ProductDetails>>)
}

class DataWrappers {
    data class PurchaseInfo(val sku: String, val purchaseState: Int)

    data class ProductDetails(val title: String?, val price: String?)
}

class IapConnector(
    context: Context,
    nonConsumableKeys: List<String>,
    consumableKeys: List<String>,
    subscriptionKeys: List<String>,
    key: String?,
    private val enableLogging: Boolean = false
) {
    private val subscriptionListeners = mutableListOf<SubscriptionServiceListener>()

    fun addBillingClientConnectionListener(listener: BillingClientConnectionListener) {
        Handler(Looper.getMainLooper()).post { listener.onConnected(true, 0) }
    }

    fun addSubscriptionListener(listener: SubscriptionServiceListener) {
        subscriptionListeners.add(listener)
    }

    fun subscribe(activity: Activity, sku: String) {
        if (enableLogging) Log.d("IapConnector", "no store here: $sku is not bought")
    }

    fun reportPurchase(info: DataWrappers.PurchaseInfo) = subscriptionListeners.forEach { it.onSubscriptionPurchased(info) }

    fun reportRestored(info: DataWrappers.PurchaseInfo) = subscriptionListeners.forEach { it.onSubscriptionRestored(info) }

    fun reportPrices(prices: Map<String, List<DataWrappers.ProductDetails>>) = subscriptionListeners.forEach { it.onPricesUpdated(prices) }
}
