package com.zalvavia.meizuo.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.FansAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.FansBean
import com.zalvavia.meizuo.databinding.ActivityFansBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class FansActivity : BaseActivity<ActivityFansBinding>() {
    var list: MutableList<FansBean.InfoBean.ListItemsBean> = ArrayList()
    lateinit var adapter: FansAdapter
    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = FansAdapter(list)
        binding.recyclerview.adapter = adapter
    }

    override fun initData() {
        // Uses the no-argument MyStringCallBack, the same form as the comment list screen.
        OkGo.post<String>(ApiClient.myFans).params("page", 0).execute(object : MyStringCallBack() {
            override fun onSuccess(body: String) {
                val bean = JSONObject.parseObject(body, FansBean::class.java)
                // The items sit two levels down, under info and then listItems.
                list = bean.info.listItems
                adapter.setList(list)
            }
        })
    }

    /**
     * The id check means that only the back arrow closes the screen, even if other views later
     * share this listener.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

    override fun getViewBinding(): ActivityFansBinding {
        return ActivityFansBinding.inflate(layoutInflater)
    }
}
