/*
 * Runs the launch flow: privacy consent, then a splash ad, then MainActivity. Without stored
 * consent it shows a non-cancelable PrivacyDialog. On commit, or if consent is already stored, it
 * loads the ad if a network is connected. Otherwise it registers itself as a NetworkChangeReceiver
 * observer, and the first wifi or mobile connection unregisters it and loads the ad. Every ad
 * outcome, whether error, timeout, null ad, skip or countdown end, ends in startMainActivity.
 */
package com.zalvavia.meizuo.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivitySplashBinding
import com.zalvavia.meizuo.utils.NetworkChangeReceiver
import com.zalvavia.meizuo.utils.StatusBarUtil
import com.zalvavia.meizuo.view.PrivacyDialog

class SplashActivity: BaseActivity<ActivitySplashBinding>(),
    NetworkChangeReceiver.NetStateChangeObserver {

    /**
     * Main-looper handler used here only to delay finish() after MainActivity is launched.
     */
    var handler = Handler(Looper.getMainLooper())

    override fun getViewBinding(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun initView() {
        StatusBarUtil.setColorNoTranslucent(this,0)

    }

    override fun initData() {
        val isTongyi = SPUtils.getInstance().getString("isTongyi")
        // Any non-empty stored value counts as consent; a missing or empty value shows the dialog.
        if (isTongyi.isNullOrEmpty()){
            //未同意过隐私政策，展示隐私权限弹框
            val privacyDialog = PrivacyDialog()
            privacyDialog.setOnCheckListener(object : PrivacyDialog.OnCheckListener {
                //这里进行view的点击监听
                override fun onCancel() {
                    // Cancelling only shows a toast: consent is not stored and no ad is loaded.
                    Toast.makeText(this@SplashActivity,"需要获取您的同意后才可继续使用忙图APP",
                        Toast.LENGTH_SHORT).show()
                }

                override fun onCommit() {
                    if (NetworkUtils.isConnected()){
                        setAD()
                    }else{
                        NetworkChangeReceiver.registerObserver(this@SplashActivity)
                    }
                    // The consent flag is written after the ad load or observer registration
                    // starts, so the next launch skips the dialog.
                    SPUtils.getInstance().put("isTongyi","1234")
                }
            })
            privacyDialog.isCancelable= false
            privacyDialog.show(fragmentManager,"123")
        }else{
            if (NetworkUtils.isConnected()){
                setAD()
            }else{
                NetworkChangeReceiver.registerObserver(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the observer so later connectivity changes no longer call setAD on a destroyed
        // activity.
        NetworkChangeReceiver.unRegisterReceiver(this)
    }

    private fun setAD() {
        // Requests an ad image sized to the full screen width and height.
        val adSlot = AdSlot.Builder().setCodeId("YOUR_SPLASH_CODE_ID") //广告位id
            .setImageAcceptedSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            .build()
        // The trailing 2000 is the load timeout in milliseconds; past it, onTimeout sends the user
        // on to MainActivity.
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(adSlot,object :
            TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                startMainActivity()
            }

            override fun onTimeout() {
                startMainActivity()
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                if (ad == null){
                    startMainActivity()
                    return
                }
                val splashView = ad.splashView
                // Replaces the contents of rlAdView with the ad view and hides ivImage. If the
                // activity is already finishing, it goes straight to MainActivity.
                if (binding.rlAdView != null && !isFinishing) {
                    binding.rlAdView.removeAllViews()
                    binding.rlAdView.addView(splashView)
                    binding.ivImage.visibility = View.GONE
                } else {
                    startMainActivity()
                }
                // Only skip and countdown end leave the screen; click and show callbacks do
                // nothing.
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener{
                    override fun onAdClicked(view: View?, type: Int) {

                    }

                    override fun onAdShow(view: View?, type: Int) {

                    }

                    override fun onAdSkip() {
                        startMainActivity()
                    }

                    override fun onAdTimeOver() {
                        startMainActivity()
                    }

                })

            }
        },2000)
    }

    /**
     * Launches MainActivity with no transition animation, then finishes this activity 100 ms later
     * through the handler.
     */
    fun startMainActivity() {
        startActivity(MainActivity::class.java)
        overridePendingTransition(0, 0)
        handler.postDelayed(Runnable {
            finish()
        }, 100)


    }

    /**
     * Also suppresses the exit animation for every finish, including the delayed one above.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * wifi连接时的操作
     */
    override fun onWifiConnect() {
        // Either connection type triggers the deferred ad load, once.
        NetworkChangeReceiver.unRegisterReceiver(this)
        setAD()


    }

    /**
     * 移动网络连接时的操作
     */
    override fun onMobileConnect() {
        // Unregisters before loading, so a later connectivity event cannot start a second load.
        NetworkChangeReceiver.unRegisterReceiver(this)
        setAD()

    }

    /**
     * 无网络
     */
    override fun onDisconnect() {

    }

}
