/*
 * Sets up the app's libraries once per process and keeps the signed-in user's fields in companion
 * properties that any code can read. onCreate starts the utility, image, HTTP, IWXAPI and ad SDKs.
 * It then sets token from Contacts.getToken() and, when the token is non-empty, attaches token and
 * key as OkGo common params.
 */
package com.zalvavia.meizuo

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.facebook.drawee.backends.pipeline.Fresco
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvavia.meizuo.utils.Contacts
import com.zalvavia.meizuo.utils.NetworkChangeReceiver

class MyApplication : Application() {
    companion object {
        /**
         * These are process-wide values; a null or empty token means signed out, as isLogin tests.
         */
        var token: String? = null
        var birthday: String? = null
        var sex: String? = null
        var nickName: String? = null
        var imageUrl: String? = null
        var qianming: String? = null
        /**
         * Declared lateinit, so reading api before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var api: IWXAPI

        fun isLogin(): Boolean = !token.isNullOrEmpty()
    }

    override fun onCreate() {
        super.onCreate()
        com.blankj.utilcode.util.Utils.init(this)
        Fresco.initialize(this)
        OkGo.getInstance().init(this)
        // The handle is created and then registered with the same Contacts.appId, and other code
        // reaches it through MyApplication.api.
        api = WXAPIFactory.createWXAPI(this, Contacts.appId, true)
        api.registerApp(Contacts.appId)
        TTAdSdk.init(this, TTAdConfig.Builder().appId("YOUR_AD_APP_ID").build())
        // token has to be set before the isLogin check below, and that check runs only here, once
        // at startup.
        token = Contacts.getToken()
        Contacts.getBirthday()
        Contacts.getSex()
        Contacts.getNickName()
        Contacts.getIconUrl()
        Contacts.getQianming()
        if (isLogin()) {
            val httpParams = HttpParams()
            httpParams.put("token", token)
            httpParams.put("key", Contacts.MANGTU)
            // The params go to the OkGo singleton after its init, so each later request through it
            // carries both token and key.
            OkGo.getInstance().addCommonParams(httpParams)
        }
        NetworkChangeReceiver.registerReceiver(this)
    }
}
