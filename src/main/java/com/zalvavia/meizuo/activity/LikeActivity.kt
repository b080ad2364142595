/*
 * Shows the user's liked items in a vertical list. initView wires the back button and attaches a
 * HomeFollowAdapter backed by list. initData then posts page 0 to the myLike endpoint, parses the
 * reply into HomeListBean and passes its items to the adapter. Because adapter is lateinit,
 * initView must have run before the success callback fires.
 */
package com.zalvavia.meizuo.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.HomeFollowAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.HomeListBean
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.databinding.ActivityLikeBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class LikeActivity : BaseActivity<ActivityLikeBinding>() {
    lateinit var adapter: HomeFollowAdapter
    /**
     * Starts empty so the adapter has a list to show before the request returns; it is replaced,
     * not filled, on success.
     */
    var list: MutableList<ItemBean> = ArrayList()
    override fun getViewBinding(): ActivityLikeBinding {
        return ActivityLikeBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = HomeFollowAdapter(list)
        binding.recyclerview.adapter = adapter
    }

    override fun initData() {
        OkGo.post<String>(ApiClient.myLike)
            .params("page", 0)
            .execute(object :MyStringCallBack(this,true){
                override fun onSuccess(body: String) {
                    val bean = JSONObject.parseObject(body, HomeListBean::class.java)
                    // The field is pointed at the parsed list, and setList hands that same list to
                    // the adapter so both hold one reference.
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
}
