/*
 * Lists the user's messages in a vertical list. initView sets up the back button and a
 * NotifitionAdapter over an empty list. initData then posts page 0 with type 1 to the myMessage
 * endpoint, logs the raw reply, parses it into MyNotifitionBean and swaps its items into the
 * adapter.
 */
package com.zalvavia.meizuo.activity

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.NotifitionAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.MyNotifitionBean
import com.zalvavia.meizuo.databinding.ActivityNotifitionBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class NotifitionActivity : BaseActivity<ActivityNotifitionBinding>(), View.OnClickListener {

    lateinit var adapter: NotifitionAdapter
    /**
     * The list starts empty so the adapter has data before the request returns; the reply replaces
     * it.
     */
    var list: MutableList<MyNotifitionBean.InfoBean.ListItemsBean> = mutableListOf()
    override fun getViewBinding(): ActivityNotifitionBinding {
        return ActivityNotifitionBinding.inflate(layoutInflater)
    }
    override fun initView() {
        binding.ivBack.setOnClickListener(this@NotifitionActivity)
        binding.recyclerview.layoutManager = LinearLayoutManager(this@NotifitionActivity)
        adapter = NotifitionAdapter(list)
        binding.recyclerview.adapter = adapter
    }

    override fun initData() {
        // No token parameter is sent here, and the callback is built with its no-argument
        // constructor.
        OkGo.post<String>(ApiClient.myMessage)
            .params("page", 0)
            .params("type", 1)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    Log.e(TAG, "onSuccess: $body" )
                    val bean = JSONObject.parseObject(body, MyNotifitionBean::class.java)
                    // Assigning the field does not redraw anything; setList below hands the new
                    // items to the adapter.
                    list = bean.info.listItems
                    adapter.setList(list)
                }

            })
    }

    override fun onClick(v: View) {
        if (v.id==R.id.iv_back){
            finish()
        }
    }
}
