/*
 * Classifies the active network on each connectivity broadcast as Wi-Fi, cellular or none and
 * passes the label to a registered callback.
 */
package com.syvirex.games.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.syvirex.games.firebase.CustomLogUtil

/**
 * 监听网络的类
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    private val TAG = "NetworkChangeReceiver"

    private var typeName = ""
    private var callBackNetWork: CallBackNetWork? = null

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val networkCapabilities = cm.getNetworkCapabilities(network)
        // Missing capabilities mean no usable network; only this branch logs the label before
        // returning early.
        if (networkCapabilities == null) {
            typeName = "当前无网络连接"
            callBackNetWork?.callBack(typeName)
            CustomLogUtil.d(TAG, typeName)
            return
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            typeName = "当前正在使用WIFI"
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            typeName = "当前正在使用数据"
        } else
            typeName = "当前无网络连接"
        callBackNetWork?.callBack(typeName)

    }

    /**
     * Passing null unregisters the callback, so later broadcasts notify nobody.
     */
    fun setCallBackNetWork(callBackNetWork: CallBackNetWork?) {
        this.callBackNetWork = callBackNetWork
    }

    interface CallBackNetWork {
        fun callBack(content: String)
    }

}
