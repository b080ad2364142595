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

    override fun onResp(p0: BaseResp?) {
        Log.e("WXEntryActivity", "onResp: $p0" )
        // The toast shows only when a send-to-WeChat succeeds (errCode 0). A null response fails
        // this check.
        if (p0?.errCode==0&&p0.type==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            ToastUtils.showShort("分享成功")
        }
        // Closes after every response, including null or failed ones.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later intent reads see it, not the launching one.
        setIntent(intent)
        MyApplication.api.handleIntent(intent,this)
    }
}
