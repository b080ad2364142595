/*
 * Provides a base activity that inflates a view binding supplied by the subclass, sets it as the
 * content view, locks the orientation, and makes the status bar white with dark icons. It then
 * calls the initView and initData hooks in that order. Subclasses implement getViewBinding, and
 * any screen can use the shared login prompt and the class-based startActivity helper.
 */
package com.zalvavia.meizuo.base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.ActivityUtils
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.activity.LoginActivity
import com.zalvavia.meizuo.utils.StatusBarUtil

abstract class BaseActivity<VB : ViewBinding> : FragmentActivity(), View.OnClickListener {
    lateinit var _binding: VB
    protected val binding: VB get() = _binding
    var TAG: String? = null
    var context: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // TAG holds the local class name of whichever activity ActivityUtils reports as on top at
        // this moment.
        TAG = ActivityUtils.getTopActivity().localClassName
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        // The binding must be assigned before setContentView and before initView and initData run,
        // because both hooks and the binding getter read the lateinit _binding, and reading it
        // earlier throws.
        _binding = getViewBinding()
        setContentView(_binding.root)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE)
        initView()
        initData()
    }

    /**
     * Returns the login state, read again after the dialog is shown. The dialog does not block, so
     * a logged-out caller gets false at once, and the positive button later opens LoginActivity.
     */
    fun checkLogin(): Boolean {
        if (!MyApplication.isLogin()) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
            builder.setMessage("前去登录")
            builder.setPositiveButton(
                "前去登录"
            ) { _, _ ->
                startActivity(LoginActivity::class.java)
            }
            builder.setNegativeButton("取消", null)
            builder.create().show()
        }
        return MyApplication.isLogin()
    }



    protected abstract fun getViewBinding(): VB

    protected open fun initView() {}
    protected open fun initData() {}

    override fun onClick(v: View) {

    }

    fun startActivity(clazz: Class<*>) {
        startActivity(Intent(this, clazz))
    }

    fun getColors(id: Int): Int {
        return resources.getColor(id)
    }
}
