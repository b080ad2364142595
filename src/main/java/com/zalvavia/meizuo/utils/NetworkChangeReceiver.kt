/*
 * Relays connectivity changes to observers through one receiver and one observer list, both held
 * in the companion object. registerReceiver attaches that receiver to connectivity broadcasts, and
 * registerObserver adds callbacks without duplicates. onReceive reads the active network and calls
 * one callback on each observer.
 */
package com.zalvavia.meizuo.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

class NetworkChangeReceiver : BroadcastReceiver() {
    interface NetStateChangeObserver {
        fun onWifiConnect()
        fun onMobileConnect()
        fun onDisconnect()
    }

    companion object {
        private val receiver = NetworkChangeReceiver()
        private val observers = ArrayList<NetStateChangeObserver>()

        fun registerReceiver(context: Context) {
            // Registering on the application context keeps the receiver apart from the calling
            // activity's lifetime.
            context.applicationContext.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }

        fun unRegisterReceiver(context: Context) {
            if (context is NetStateChangeObserver) observers.remove(context)
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, so a repeated call is absorbed here.
            try {
                context.applicationContext.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
            }
        }

        fun registerObserver(observer: NetStateChangeObserver) {
            if (!observers.contains(observer)) observers.add(observer)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // Iterating over a copy lets an observer register or unregister during its callback
        // without a ConcurrentModificationException.
        for (o in observers.toList()) {
            when {
                // No active network, or one that is not connected yet, counts as disconnected. A
                // connected network that is not Wi-Fi, such as Ethernet, goes to onMobileConnect.
                info == null || !info.isConnected -> o.onDisconnect()
                info.type == ConnectivityManager.TYPE_WIFI -> o.onWifiConnect()
                else -> o.onMobileConnect()
            }
        }
    }
}
