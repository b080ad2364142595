/*
 * Fills a two-column grid with list items loaded from ApiClient.listZixun, requesting them by page
 * with a fixed name parameter, and starts DetailActivity with an item's id when it is tapped. page
 * and list are the shared state: view creation, pull-to-refresh and login or logout broadcasts set
 * page to 0 and reload, and the adapter's load-more footer raises page by one and appends. The
 * request callback in initData chooses between replacing and appending by page, and sets the
 * footer to complete, ended or failed. initView has to run first, since that callback relies on
 * homeRecommendAdapter.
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
import com.zalvavia.meizuo.activity.DetailActivity
import com.zalvavia.meizuo.adapter.HomeRecommendAdapter
import com.zalvavia.meizuo.base.BaseFragment
import com.zalvavia.meizuo.bean.HomeListBean
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.databinding.FragmentHomeRecommendBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts

class HomeRecommendFragment : BaseFragment<FragmentHomeRecommendBinding>() {
    lateinit var homeRecommendAdapter: HomeRecommendAdapter
    /**
     * Page number sent with each request; 0 marks a fresh load that replaces list, higher numbers
     * add to it.
     */
    var page: Int = 0
    companion object {
        fun newInstance(): HomeRecommendFragment {
            val args = Bundle()
            val fragment = HomeRecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Backing list for the grid; it is replaced on page 0 and extended on later pages, and the
     * click handler reads items from it by position.
     */
    var list = mutableListOf<ItemBean>()

    /**
     * Either broadcast resets to the first page and reloads, so the list matches the current login
     * state.
     */
    private val mMyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            page = 0
            when (intent.action!!) {
                Contacts.LOGIN_ACTION ->{
                    initData()
                }
                Contacts.LOGOUT_ACTION ->{
                    initData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
        // fragment's lifetime rather than its view's.
        val intentFilter = IntentFilter(Contacts.LOGIN_ACTION).apply {
            addAction(Contacts.LOGOUT_ACTION)
        }
        mContext.registerReceiver(mMyReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        mContext.unregisterReceiver(mMyReceiver)
    }

    override fun getBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentHomeRecommendBinding {
        return FragmentHomeRecommendBinding.inflate(inflater,viewGroup,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        // Only refresh is handled here; loading further pages is driven by the adapter's load-more
        // module instead.
        binding?.refresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                initData()
            }
        })
        binding.recyclerview.layoutManager = GridLayoutManager(activity, 2)
        homeRecommendAdapter = HomeRecommendAdapter(list)
        binding.recyclerview.adapter = homeRecommendAdapter
        homeRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, DetailActivity::class.java)
            // The adapter position maps straight into list because both hold the same items after
            // each setList.
            val item = list[position]
            intent.putExtra("id",item?.id)
            startActivity(intent)
        }
        // Example: with page at 2, reaching the footer requests page 3; if that fails, onError
        // returns page to 2 and the next attempt requests 3 again.
        homeRecommendAdapter.loadMoreModule.setOnLoadMoreListener {
            page = page + 1
            initData()
        }
    }

    fun initData() {
        OkGo.post<String>(ApiClient.listZixun)
            .params("page",page)
            .params("name","推荐")
            .params("circleId","")
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {

                    val homeListBean = JSONObject.parseObject(body, HomeListBean::class.java)
                    // On page 0 the response becomes the whole list; on later pages it is
                    // appended, and an empty later page ends paging, with false leaving the end
                    // footer shown.
                    if (page == 0) {
                        list = homeListBean!!.info.listItems.toMutableList()
                        homeRecommendAdapter.setList(list)
                        if (binding!!.refresh.isRefreshing) {
                            binding!!.refresh.finishRefresh()
                        }
                        // Resets the load-more footer to loading, so paging works again after an
                        // earlier end or failure.
                        homeRecommendAdapter.loadMoreModule.loadMoreToLoading()
                    }else{
                        //展示更多数据
                        if (homeListBean!!.info.listItems.size > 0) {
                            list.addAll(homeListBean!!.info.listItems.toMutableList())
                            homeRecommendAdapter.setList(list)
                            // Completes this page so the footer can fetch the next one when
                            // scrolled to again.
                            homeRecommendAdapter.loadMoreModule.loadMoreComplete()
                        } else {
                            //没有更多数据加载到底了
                            homeRecommendAdapter.loadMoreModule.loadMoreEnd(false)
                        }
                    }
                }

                override fun onError(response: com.lzy.okgo.model.Response<String>) {
                    super.onError(response)
                    // A failed later page is asked for again: page steps back and load-more
                    // offers a retry.
                    if (page > 0) {
                        page--
                        homeRecommendAdapter.loadMoreModule.loadMoreFail()
                    }
                }

                // Runs after either success or error, so the refresh indicator is stopped in both
                // cases.
                override fun onFinish() {
                    super.onFinish()
                    binding.refresh.finishRefresh()
                }
            })
    }

    override fun lazyInit() {
    }

    override fun onClick(v: View) {
    }
}
