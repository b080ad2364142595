/*
 * Gives fragments a view binding that the subclass builds in onCreateView, and a one-shot lazyInit
 * hook that runs on the first resume while the fragment is not hidden. The loaded flag is cleared
 * in onDestroyView, so a fragment whose view is recreated runs lazyInit again on its next visible
 * resume. It also keeps the attached context and activity and offers the same login prompt as the
 * activity base.
 */
package com.zalvavia.meizuo.base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.activity.LoginActivity

abstract class BaseFragment<VB : ViewBinding> : Fragment(), View.OnClickListener {
    private lateinit var _binding: VB
    protected val binding: VB get() = _binding
    private var isLoaded = false
    var mActivity: FragmentActivity? = null
    lateinit var mContext: Context
    val TAG = "BaseFragment"
    override fun onResume() {
        super.onResume()
        // A hidden fragment is skipped here and loads only on a later resume in which it is not
        // hidden, since a change in hidden state alone never calls lazyInit.
        if (!isLoaded and !isHidden) {
            lazyInit()
            Log.d("TAG", "lazyInit:!!!!!!!")
            isLoaded = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = getBinding(inflater, container)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is lateinit and set only here, so subclasses may read it from onCreate onward,
        // which the framework calls after onAttach.
        mContext = context
        mActivity = activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }
    fun checkLogin():Boolean{
        // Same prompt as the activity version, built on the fragment's context; it returns false
        // immediately when logged out.
        if (!MyApplication.isLogin()){
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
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

    fun startActivity(clazz: Class<*>) {
        startActivity(Intent(activity, clazz))
    }

    //填充binding
    protected abstract fun getBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): VB

    //懒加载
    open fun lazyInit() {}
}
