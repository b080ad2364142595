/*
 * Shows the user's published works in a two-column grid. initView builds the grid and its adapter
 * around the shared list field. initData posts page 0 with the app token to the myPub endpoint,
 * parses the reply into MyWorkBean and hands its items to the adapter. Tapping a cell opens
 * DetailActivity with that item's id.
 */
package com.zalvavia.meizuo.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ConvertUtils
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.MyWorkAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.MyWorkBean
import com.zalvavia.meizuo.databinding.ActivityMyWorkBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.view.MyItemDecoration

class MyWorkActivity : BaseActivity<ActivityMyWorkBinding>(), View.OnClickListener {

    lateinit var adapter: MyWorkAdapter
    /**
     * This list is replaced whole when data arrives. The click handler reads this field, so it
     * indexes the same list the adapter was last given.
     */
    var list: MutableList<MyWorkBean.Info.Items> = mutableListOf()
    override fun getViewBinding(): ActivityMyWorkBinding {
        return ActivityMyWorkBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        adapter = MyWorkAdapter(list)
        binding.recyclerview.layoutManager = GridLayoutManager(this, 2)
        // Converts 2 dp to pixels for the spacing between grid cells.
        binding.recyclerview.addItemDecoration(MyItemDecoration(ConvertUtils.dp2px(2F)))
        binding.recyclerview.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(context, DetailActivity::class.java)
            // The id is passed as the "id" extra, so DetailActivity must read it under that key.
            intent.putExtra("id", list[position].id)
            context?.startActivity(intent)
        }
    }

    override fun initData() {
        OkGo.post<String>(ApiClient.myPub).params("page", 0).params("token", MyApplication.token)
            .execute(object : MyStringCallBack(this@MyWorkActivity, true) {
                override fun onSuccess(body: String) {
                    val bean = JSONObject.parseObject(body, MyWorkBean::class.java)
                    list = bean.info?.listItems?.toMutableList()!!
                    // The new list is passed on so the grid redraws; assigning the field alone
                    // would not.
                    adapter.setList(list)
                }
            })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

}
