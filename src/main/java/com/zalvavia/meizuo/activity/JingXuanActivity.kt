/*
 * Shows the "精选" article list in a single column, with pull-to-refresh and an empty view that
 * reloads when tapped. initData posts one request and replaces the whole list with the parsed
 * items. A refresh resets page and then calls initData again. The refresh spinner is stopped both
 * on success and in onFinish.
 */
package com.zalvavia.meizuo.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.HomeFollowAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.HomeListBean
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.databinding.ActivityJingXuanBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

/**
 * @description :精选列表页面
 */
class JingXuanActivity: BaseActivity<ActivityJingXuanBinding>() {
    private var list = mutableListOf<ItemBean>()
    lateinit var homeFollowAdapter:HomeFollowAdapter
    /**
     * Set to 0 on refresh; initData does not read it and always posts page "0".
     */
    var page = 0
    override fun getViewBinding(): ActivityJingXuanBinding {
        return ActivityJingXuanBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.refresh.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 0
                    initData()
                }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        // A grid with one span lays the items out as a single column.
        binding.recyclerview.layoutManager = GridLayoutManager(this,1)
            homeFollowAdapter = HomeFollowAdapter(list)
            binding.recyclerview.adapter = homeFollowAdapter
        // Inflated with no parent; a tap on it reruns initData, so the user can retry when the
        // list came back empty.
        var emptyView = layoutInflater.inflate(R.layout.empty_layout,null)
        emptyView.setOnClickListener {
            initData()
        }
        homeFollowAdapter.setEmptyView(emptyView)
    }

    override fun initData() {
        OkGo.post<String>(ApiClient.listZixun)
            .params("page","0")
            .params("name","精选")
            .params("circleId","")
            .execute(object:MyStringCallBack(){
                override fun onSuccess(body: String) {
                    var obj = JSONObject.parseObject(body, HomeListBean::class.java)
                    // The list is replaced rather than appended to, so each load shows only the
                    // latest response.
                    list = obj.info.listItems.toMutableList()
                    homeFollowAdapter.setList(list)
                    binding.refresh.finishRefresh()
                }

                override fun onFinish() {
                    super.onFinish()
                    // OkGo calls onFinish after either success or error, so the refresh also ends
                    // when the request fails and onSuccess never runs.
                    binding.refresh.finishRefresh()
                }
            })
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back -> finish()
        }
    }
}
