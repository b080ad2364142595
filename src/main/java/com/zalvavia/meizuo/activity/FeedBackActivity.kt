/*
 * Lets the user type feedback and posts it to ApiClient.saveUserAdvice. The activity itself is the
 * click listener for the commit and back buttons, and onClick tells them apart by view id.
 */
package com.zalvavia.meizuo.activity

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivityFeedBackBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import android.view.View

class FeedBackActivity : BaseActivity<ActivityFeedBackBinding>() {
    override fun getViewBinding() = ActivityFeedBackBinding.inflate(layoutInflater)
    override fun initView() {
        binding!!.btnCommit.setOnClickListener(this)
        binding!!.ivBack.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_commit->{
                // Only zero-length text is refused, so text made only of spaces passes this check
                // and is sent.
                if(binding!!.etContent.text.isEmpty()){
                    ToastUtils.showShort("请输入反馈内容")
                    return
                }
                OkGo.post<String>(ApiClient.saveUserAdvice)
                    .params("content",binding!!.etContent.text.toString())
                    .execute(object:MyStringCallBack(){
                        override fun onSuccess(body: String) {
                            // Whenever onSuccess is called, the response's info text is shown as a
                            // toast and the screen closes, whatever that text says.
                            val bean=JSONObject.parseObject(body,BaseBean::class.java)
                            ToastUtils.showShort(bean.info)
                            finish()
                        }
                    })
            }
            R.id.iv_back->{
                finish()
            }
        }
    }
}
