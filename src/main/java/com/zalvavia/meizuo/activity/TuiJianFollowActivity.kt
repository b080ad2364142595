/*
 * Shows a vertical list of users fetched from the listUser endpoint, requesting page 0 once when
 * data is initialised. The request callback parses the body into TuiJianFollowBean and hands
 * info.listItems to the adapter created in initView, which must therefore already exist. The back
 * icon closes the screen.
 */
package com.zalvavia.meizuo.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.ExploreFollowRenAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.TuiJianFollowBean
import com.zalvavia.meizuo.databinding.ActivityTuiJianFollowBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class TuiJianFollowActivity: BaseActivity<ActivityTuiJianFollowBinding>() {
    lateinit var adapter: ExploreFollowRenAdapter
    /**
     * Replaced, not mutated, when the response arrives; the adapter receives the new list through
     * setList.
     */
    var list: MutableList<TuiJianFollowBean.InfoBean.ListItemsBean> = ArrayList()
    override fun getViewBinding(): ActivityTuiJianFollowBinding {
        return ActivityTuiJianFollowBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ExploreFollowRenAdapter(list)
        binding.recyclerview.adapter =adapter
    }

    override fun initData() {
        // Only page 0 is requested; nothing here loads further pages.
        OkGo.post<String>(ApiClient.listUser)
            .params("page",0)
            .execute(object :MyStringCallBack(this,true){
            override fun onSuccess(body: String) {
                val bean = JSONObject.parseObject(body, TuiJianFollowBean::class.java)
                list = bean.info.listItems
                adapter.setList(list)
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back){
            finish()
        }
    }
}
