/*
 * Base OkGo string callback that can show a wait dialog while a request runs. It splits an HTTP
 * success into business success or failure by the JSON errorCode. onStart creates the dialog once,
 * reuses it and shows it, and onFinish dismisses it. onSuccess(Response) parses the body and
 * passes the raw text to the subclass's abstract onSuccess(String) only when errorCode is "0";
 * otherwise it toasts msg.
 */
package com.zalvavia.meizuo.http

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.base.Request
import com.zalvavia.meizuo.view.WaitDialog

import okhttp3.Response

abstract class MyStringCallBack @JvmOverloads constructor(private var context: Context? = null, private var isDialog: Boolean = false, private var message: String = "加载中...") : StringCallback() {

    abstract fun onSuccess(body: String)
    private var waitDialog: WaitDialog? = null

    override fun convertResponse(response: Response): String {

        return super.convertResponse(response)
    }

    override fun onStart(request: Request<String, out Request<*, *>>?) {
        super.onStart(request)

        if (isDialog) {
            if (waitDialog == null) {
                waitDialog = WaitDialog(context)
            }
            // The message is set on every start, so a reused dialog shows this request's text.
            waitDialog!!.setMessage(message)
            if (!waitDialog!!.isShowing)
                waitDialog!!.show()
        }
    }

    override fun onCacheSuccess(response: com.lzy.okgo.model.Response<String>) {
        super.onCacheSuccess(response)
    }

    /**
     * On a transport or HTTP failure this only calls super, so nothing is toasted.
     */
    override fun onError(response: com.lzy.okgo.model.Response<String>) {
        super.onError(response)


    }

    override fun onFinish() {
        super.onFinish()
        if (isDialog&&waitDialog!=null) {
            waitDialog!!.dismiss()
        }
    }

    override fun uploadProgress(progress: Progress) {
        super.uploadProgress(progress)
    }

    override fun downloadProgress(progress: Progress) {
        super.downloadProgress(progress)
    }

    // the server reports success with errorCode "0"; anything else shows its msg
    override fun onSuccess(response: com.lzy.okgo.model.Response<String>) {

        var json = JSONObject.parseObject(response.body())
        // If the body has no errorCode, getString returns null, "0" == null is false, and the
        // failure branch runs.
        var errorCode = json.getString("errorCode")
        var msg = json.getString("msg")

        if ("0" == errorCode) {
            onSuccess(response.body())
        } else {
            // This is the local onError(String) toast overload, not OkGo's onError(Response).
            onError(msg)
        }
    }

    fun onError(str: String?) {
        ToastUtils.showShort(str)
    }
}
