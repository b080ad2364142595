/*
 * Shows one paged list of items fetched by a POST that sends the current page and this fragment's
 * title. A fetch starts from the first lazyInit call, pull-to-refresh, a tap on the empty view,
 * the adapter's load-more callback, or a login or logout broadcast, and each of these sets page
 * before calling initData. The page and list fields carry state between those triggers and the
 * response callback: page 0 replaces the list, and a later page appends to it. The response
 * callback uses homeFollowAdapter and binding, so initView must have run before any response
 * arrives.
 */
package com.zalvavia.meizuo.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.HomeFollowAdapter
import com.zalvavia.meizuo.base.BaseFragment
import com.zalvavia.meizuo.bean.HomeListBean
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.databinding.FragmentHomeFollowBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts

class HomeFollowFragment : BaseFragment<FragmentHomeFollowBinding>() {
    /**
     * Set by the first lazyInit so that later lazyInit calls do not fetch again; reloads after
     * that go through the other triggers.
     */
    private var isLoad = false

    lateinit var homeFollowAdapter: HomeFollowAdapter
    lateinit var title: String
    /**
     * Zero-based page sent to the server, where 0 means replace the list and anything above it
     * means append. The load-more listener increments it before fetching, and onError steps it
     * back.
     */
    var page = 0

    /**
     * Backing list handed to the adapter; it is replaced by a new list on page 0 and grown in
     * place on later pages.
     */
    private var list: MutableList<ItemBean> = mutableListOf()

    companion object {
        // Stores the title in the arguments bundle under "title", which onViewCreated reads back.
        fun newInstance(title: String): HomeFollowFragment {
            val bundle = Bundle()
            val fragment = HomeFollowFragment()
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter(Contacts.LOGIN_ACTION)
        filter.addAction(Contacts.LOGOUT_ACTION)
        // Registered here and unregistered in onDestroy, so broadcasts reach this fragment between
        // those two calls, not only while its view exists.
        mContext.registerReceiver(mMyReceiver, filter)
    }

    // Reloads the list whenever the user logs in or out
    private val mMyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            page = 0
            when (intent.action!!) {
                Contacts.LOGIN_ACTION -> {
                    initData()
                }
                Contacts.LOGOUT_ACTION -> {
                    initData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mContext.unregisterReceiver(mMyReceiver)
    }

    override fun getBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentHomeFollowBinding {
        return FragmentHomeFollowBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments bundle the expression is null and toString() turns it into the text
        // "null"; newInstance always sets a bundle.
        title = arguments?.getString("title", "").toString()
        initView()
    }

    override fun lazyInit() {
        if (!isLoad) {
            isLoad = true
            initData()
        }
    }

    private fun initView() {
        binding.refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

                // A pull always restarts at page 0, so the response replaces the list.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 0
                    initData()
                }
            })
        binding.recyclerview.layoutManager = GridLayoutManager(activity, 1)
        homeFollowAdapter = HomeFollowAdapter(list)
        binding.recyclerview.adapter = homeFollowAdapter
        val view: View = layoutInflater.inflate(R.layout.empty_layout, null)
        // Tapping the empty view reloads from page 0.
        view.setOnClickListener { page = 0; initData() }
        homeFollowAdapter.setEmptyView(view)
        // Scrolling to the end asks for the next page; for example, with page 1 loaded this
        // requests page 2.
        homeFollowAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
            initData()
        }
    }

    fun initData() {
        OkGo.post<String>(ApiClient.listZixun)
            .params("page", page)
            .params("name", title)
            .params("circleId", "")
            .execute(object : MyStringCallBack() {

                override fun onSuccess(body: String) {
                    val bean = JSONObject.parseObject(body,
                        HomeListBean::class.java
                    )
                    if (page == 0) {
                        // For example, a first page of 10 items makes the list exactly those 10,
                        // dropping every earlier page.
                        list = bean.info!!.listItems!!.toMutableList()
                        homeFollowAdapter.setList(list)
                        if (binding.refresh.isRefreshing) {
                            binding.refresh.finishRefresh()
                        }
                        homeFollowAdapter.loadMoreModule.loadMoreToLoading()
                    } else {
                        // Continuing the example, a page 1 of 5 items grows the list to 15 and
                        // lets load-more fire again. An empty page marks load-more as ended and
                        // leaves page at its value.
                        if (bean.info!!.listItems!!.size > 0) {
                            list.addAll(bean.info!!.listItems!!.toMutableList())
                            homeFollowAdapter.setList(list)
                            homeFollowAdapter.loadMoreModule.loadMoreComplete()
                        } else {
                            homeFollowAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                }

                override fun onError(response: com.lzy.okgo.model.Response<String>) {
                    super.onError(response)
                    // A failed later page is asked for again: page steps back and load-more
                    // offers a retry.
                    if (page > 0) {
                        page--
                        homeFollowAdapter.loadMoreModule.loadMoreFail()
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Runs after both success and error, so the pull-to-refresh spinner stops
                    // either way.
                    binding.refresh.finishRefresh()
                }
            })
    }

    override fun onClick(v: View) {}
}
