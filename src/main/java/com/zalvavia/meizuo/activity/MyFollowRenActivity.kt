/*
 * Shows a list of followed entries. initView wires the back button and a vertical RecyclerView
 * backed by MyFollowRenAdapter, and initData posts one request for page 0 to ApiClient.myFollow.
 * On success, the JSON body is parsed with fastjson into MyFollowRenBean, and its info.listItems
 * goes to the adapter.
 */
package com.zalvavia.meizuo.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.MyFollowRenAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.MyFollowRenBean
import com.zalvavia.meizuo.databinding.ActivityMyFollowRenBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class MyFollowRenActivity : BaseActivity<ActivityMyFollowRenBinding>() {

    /**
     * Starts empty so the adapter holds a list before any data arrives; onSuccess later points
     * this field at the parsed list.
     */
    var list: MutableList<MyFollowRenBean.InfoBean.ListItemsBean> = ArrayList()

    lateinit var adapter: MyFollowRenAdapter

    override fun getViewBinding(): ActivityMyFollowRenBinding {
        return ActivityMyFollowRenBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)

        binding.recyclerview.layoutManager = LinearLayoutManager(this)

        adapter = MyFollowRenAdapter(list)
        binding.recyclerview.adapter = adapter

    }

    override fun initData() {
        OkGo.post<String>(ApiClient.myFollow)
            .params("page", 0)
            .execute(object : MyStringCallBack() {
                // The old list is cleared in place before the field is pointed at the parsed
                // listItems, which setList then passes to the adapter.
                override fun onSuccess(body: String) {
                    val bean = JSONObject.parseObject(body, MyFollowRenBean::class.java)
                    list.clear()
                    list = bean.info.listItems
                    adapter.setList(list)
                }
            })
    }

    /**
     * Only the back icon is handled, and it closes this activity.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
        }
    }
}
