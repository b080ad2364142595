/*
 * Shows a list of circles fetched from the server and opens a detail screen for the tapped one.
 * initView creates the adapter over the shared list field before initData runs, so the network
 * callback can hand the parsed items to that adapter. The click handler reads the id from the same
 * field and passes it to GroupDetailActivity under the "id" extra.
 */
package com.zalvavia.meizuo.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.GroupAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.QuanziListBean
import com.zalvavia.meizuo.databinding.ActivityGroupListBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

//圈子列表页面
class GroupListActivity: BaseActivity<ActivityGroupListBinding>() {

    /**
     * Replaced wholesale by the parsed response in initData; item clicks index into whichever list
     * is current, so it must match what the adapter shows.
     */
    var list = mutableListOf<QuanziListBean.InfoBean.ListItemsBean>()
    lateinit var adapter:GroupAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getViewBinding(): ActivityGroupListBinding {
        return ActivityGroupListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.ivBack.setOnClickListener(this)
        // The adapter is lateinit and must exist here, before initData's callback calls setList on
        // it.
        adapter = GroupAdapter(list)
        binding.recyclerview.adapter = adapter
        adapter.setOnItemClickListener(object: OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                var intent = Intent(this@GroupListActivity, GroupDetailActivity::class.java)
                intent.putExtra("id",list.get(position).id)
                startActivity(intent)
            }

        })
    }

    override fun initData() {
        OkGo.post<String>(ApiClient.listCircle)
            .execute(object:MyStringCallBack(){
                override fun onSuccess(body: String) {
                    var obj = JSONObject.parseObject(body, QuanziListBean::class.java)
                    // Reassigning the field, not only updating the adapter, keeps the click
                    // handler's position lookups pointing at the rows on screen.
                    list = obj.info.listItems
                    adapter.setList(list)
                }

            })
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back->finish()
        }
    }
}
