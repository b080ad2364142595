/*
 * Handles login by phone number and SMS code. The get-code button posts the phone number, shows
 * the server's message, then starts a 120-second countdown that a Handler re-posts every second.
 * Login first checks consent, phone and code, then posts them to the register endpoint. On success
 * it stores the token, adds token and key as OkGo common parameters, saves the login, broadcasts
 * LOGIN_ACTION and closes. initView builds the agreement line with two tappable spans that open
 * WebViewActivity, and onDestroy removes any pending countdown tick.
 */
package com.zalvavia.meizuo.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.LoginBean
import com.zalvavia.meizuo.databinding.ActivityLoginBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts

class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    override fun getViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        } else if (v.id == R.id.tv_get_code) {
            // The phone text is sent as typed, and the countdown starts only after a successful
            // response.
            OkGo.post<String>(ApiClient.loginGetCode)
                .params("phone", binding.etPhone.text.toString())
                .execute(object:MyStringCallBack(context,true){
                    override fun onSuccess(str: String) {
                       val bean =  JSONObject.parseObject(str,BaseBean::class.java)
                        ToastUtils.showShort(bean.info)
                        changeCodeBtn()
                    }
                })
        } else if (v.id == R.id.tv_login) {
            // The checks run in this order: consent, then phone, then code. The first failure
            // shows a toast and returns without sending a request.
            if (!binding.checkbox.isChecked) {
                ToastUtils.showShort("请先同意隐私政策和用户协议")
                return
            }
            if (null == binding.etPhone.text || binding.etPhone.text.isEmpty()) {
                ToastUtils.showShort("请输入手机号")
                return
            }
            if (null == binding.etCode.text || binding.etCode.text.isEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return
            }
            login()
        }
    }

    /**
     * Seconds left on the resend countdown, shared by changeCodeBtn and codeTimeRunnable; it is
     * restored to 120 once it reaches 0.
     */
    var time = 120
    private fun changeCodeBtn() {
        binding.tvGetCode.text = "重新发送(" + time + ")"
        binding.tvGetCode.isClickable = false
        binding.tvGetCode.setTextColor(getColors(R.color.text_9b))
        // post queues the first tick without delay, so the label goes from 120 to 119 almost at
        // once; later ticks come every 1000 ms.
        handler.post(codeTimeRunnable)
    }

    /**
     * Created on the activity's thread, so every tick runs there and may touch the views.
     */
    private val handler = Handler()
    private val codeTimeRunnable: Runnable = object : Runnable {
        override fun run() {
            // Trace: 120 ticks bring time from 120 to 0, and the next tick takes the else branch,
            // which makes the button tappable again.
            if (time > 0) {
                time -= 1 //时间自减,实时更新剩余时间
                binding.tvGetCode.text = "重新发送($time)" //显示
                handler.postDelayed(this, 1000) //开启下一个1000毫秒延时
            } else {
                //时间已到
                time = 120 //重置倒计时
                binding.tvGetCode.text = "重新发送"
                binding.tvGetCode.isClickable = true
                binding.tvGetCode.setTextColor(getColors(R.color.text_20))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued tick so the runnable stops touching binding after the activity is gone.
        handler.removeCallbacks(codeTimeRunnable)
    }

    private fun login() {
        // Blocks repeat taps while the request is in flight; onFinish turns it back on after any
        // outcome.
        binding.tvLogin.isClickable = false
        OkGo.post<String>(ApiClient.register)
            .params("phone",binding.etPhone.text.toString())
            .params("code",binding.etCode.text.toString())
            .execute(object:MyStringCallBack(context,true){
                override fun onSuccess(str: String) {
                    val bean =  JSONObject.parseObject(str, LoginBean::class.java)
                    MyApplication.token = bean.token

                    val httpParams = HttpParams()
                    httpParams.put("token", MyApplication.token)
                    httpParams.put("key", Contacts.MANGTU)
                    // Common params are attached to every later OkGo request, so they carry the
                    // new token without each call adding it.
                    OkGo.getInstance().addCommonParams(httpParams)

                    Contacts.saveToken(bean.token)
                    Contacts.saveLogin(bean)
                    Log.e(TAG, "onSuccess")
                    ToastUtils.showShort("登录成功")
                    val intent = Intent(Contacts.LOGIN_ACTION)
                    // Lets other screens listening for LOGIN_ACTION react to the login before this
                    // screen finishes.
                    sendBroadcast(intent)
                    finish()
                }

                override fun onFinish() {
                    super.onFinish()
                    binding.tvLogin.isClickable = true
                }
            })
    }

    override fun initView() {
        binding?.ivBack?.setOnClickListener(this)
        binding?.tvGetCode?.setOnClickListener(this)
        binding?.tvLogin?.setOnClickListener(this)

        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight hides the press highlight.
        binding.tvXieyi.movementMethod = LinkMovementMethod.getInstance()
        binding.tvXieyi.highlightColor = Color.TRANSPARENT
        val ss = SpannableStringBuilder()
        ss.append("点击登录即表示同意 ")
        val protocol = SpannableString("用户协议")
        protocol.setSpan(
            ForegroundColorSpan(
                resources.getColor(R.color.theme_color)
            ), 0, protocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        protocol.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
                intent.putExtra("title", "用户协议")
                intent.putExtra("url", ApiClient.mangtuUser)
                startActivity(intent)
            }

            // Replacing the default drawing drops the link underline and link colour, so the
            // ForegroundColorSpan theme colour shows.
            override fun updateDrawState(ds: TextPaint) {
                ds.bgColor = Color.TRANSPARENT
                ds.isUnderlineText = false
            }
        }, 0, protocol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.append(protocol)
        ss.append(" 和 ")
        val private = SpannableString("隐私政策")
        private.setSpan(
            ForegroundColorSpan(
                resources.getColor(R.color.theme_color)
            ), 0, private.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Same setup as the agreement span, but it opens the privacy policy URL.
        private.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
                intent.putExtra("title", "隐私政策")
                intent.putExtra("url", ApiClient.mangtuPrivate)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.bgColor = Color.TRANSPARENT
                ds.isUnderlineText = false
            }
        }, 0, private.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.append(private)
        binding.tvXieyi?.setText(ss)
    }

    /**
     * Nothing is loaded when the screen opens; all requests start from button taps.
     */
    override fun initData() {

    }
}
