package com.zalvavia.meizuo.activity

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.HomeFollowAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.HomeListBean
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.databinding.ActivityCollectBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class CollectActivity : BaseActivity<ActivityCollectBinding>() {
    lateinit var adapter: HomeFollowAdapter
    var list: MutableList<ItemBean> = ArrayList()
    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = HomeFollowAdapter(list)
        binding.recyclerview.adapter = adapter
    }

    override fun initData() {
        // Asks for page 0 only and passes this activity and true to the callback.
        OkGo.post<String>(ApiClient.myStore).params("page", 0).execute(object : MyStringCallBack(this@CollectActivity, true) {
            override fun onSuccess(body: String) {
                val bean = JSONObject.parseObject(body, HomeListBean::class.java)
                // The parsed listItems replace the field's initial empty list and are then given
                // to the adapter.
                list = bean.info.listItems
                adapter.setList(list)
                Log.e(TAG, "onSuccess: " + body)
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

    override fun getViewBinding(): ActivityCollectBinding {
        return ActivityCollectBinding.inflate(layoutInflater)
    }
}
