package com.zalvavia.meizuo.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.HomeFollowAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.HomeListBean
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.databinding.ActivityBrowsHistoryBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class BrowsHistoryActivity : BaseActivity<ActivityBrowsHistoryBinding>() {
    lateinit var adapter: HomeFollowAdapter
    var list: MutableList<ItemBean> = ArrayList()
    override fun initView() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.ivBack.setOnClickListener(this)
        adapter = HomeFollowAdapter(list)
        binding.recyclerview.adapter = adapter
        // Position indexes the list field, so it lines up only while that field is the same list
        // last given to setList, which holds because the callback passes the new list straight on.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@BrowsHistoryActivity, DetailActivity::class.java)
            // DetailActivity receives the item's id under the key "id".
            intent.putExtra("id", list[position].id)
            startActivity(intent)
        }
        // The empty layout stays visible until the request fills the adapter and again if the
        // history comes back empty.
        adapter.setEmptyView(R.layout.empty_layout)
    }

    override fun initData() {
        // Unlike the other list requests, this one sends no page parameter.
        OkGo.post<String>(ApiClient.myYuedu).execute(object : MyStringCallBack() {
            override fun onSuccess(body: String) {
                val bean = JSONObject.parseObject(body, HomeListBean::class.java)
                list = bean.info.listItems
                adapter.setList(list)
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

    override fun getViewBinding(): ActivityBrowsHistoryBinding {
        return ActivityBrowsHistoryBinding.inflate(layoutInflater)
    }
}
