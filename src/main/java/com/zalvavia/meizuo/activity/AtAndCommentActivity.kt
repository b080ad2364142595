package com.zalvavia.meizuo.activity

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.adapter.AtAndCommentAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.PingLunMyBean
import com.zalvavia.meizuo.databinding.ActivityAtAndCommentBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class AtAndCommentActivity : BaseActivity<ActivityAtAndCommentBinding>() {
    var list: MutableList<PingLunMyBean.InfoBean> = ArrayList()
    lateinit var adapter: AtAndCommentAdapter
    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = AtAndCommentAdapter(list)
        binding.recyclerview.adapter = adapter
    }

    override fun initData() {
        // Only page 0 is requested, and nothing here asks for later pages.
        OkGo.post<String>(ApiClient.pinglunMyList).params("page", 0).execute(object : MyStringCallBack() {
            override fun onSuccess(body: String) {
                Log.e(TAG, "onSuccess: " + body)
                val bean = JSONObject.parseObject(body, PingLunMyBean::class.java)
                // The field is repointed at the parsed items, so it stops referring to the empty
                // list the adapter was built with.
                list = bean.info
                adapter.setList(list)
            }
        })
    }

    /**
     * The back arrow is the only view wired to this listener, so every click closes the screen.
     */
    override fun onClick(v: View) {
        finish()
    }

    override fun getViewBinding(): ActivityAtAndCommentBinding {
        return ActivityAtAndCommentBinding.inflate(layoutInflater)
    }
}
