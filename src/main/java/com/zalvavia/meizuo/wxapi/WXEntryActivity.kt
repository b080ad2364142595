/*
 * Receives WeChat Open SDK callbacks: every intent, whether at creation or on reuse, is passed to
 * the shared API, which calls onReq or onResp. A successful send-to-WeChat response shows a toast,
 * and any response closes the activity.
 */
package com.zalvavia.meizuo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zalvavia.meizuo.MyApplication

class WXEntryActivity : Activity(),IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.api.handleIntent(intent,this)
    }
    override fun onReq(req: BaseReq?) {
        Log.e("WXEntryActivity", "onReq: $req" )
    }

    override fun onResp(resp: BaseResp?) {
        Log.e("WXEntryActivity", "onResp: $resp" )
        // errCode 0 means success, and only message-send responses get the toast.
        if (resp?.errCode==0&&resp.type==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            ToastUtils.showShort("分享成功")
        }
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so getIntent returns the latest one.
        setIntent(intent)
        MyApplication.api.handleIntent(intent,this)
    }
}
