/*
 * Shows the explore feed by posting a page-0 request and flattening the response into a sectioned
 * list for ExploreAdapter. The request runs on the first visible resume, on pull-to-refresh, and
 * whenever a login or logout broadcast arrives. The receiver is registered in onCreate and removed
 * in onDestroy, so broadcasts can start reloads for the fragment's whole lifetime, not only while
 * its view exists. The same list instance is handed to the adapter in onViewCreated and refilled
 * by every response before setList is called.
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

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.activity.SearchActivity
import com.zalvavia.meizuo.activity.UpLoadImageActivity
import com.zalvavia.meizuo.adapter.ExploreAdapter
import com.zalvavia.meizuo.base.BaseFragment
import com.zalvavia.meizuo.bean.ExploreAllBean
import com.zalvavia.meizuo.bean.ExploreBean
import com.zalvavia.meizuo.databinding.FragmentExploreBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts

class ExploreFragment : BaseFragment<FragmentExploreBinding>() {
    lateinit var adapter: ExploreAdapter
    var list: MutableList<ExploreBean> = mutableListOf()

    //动态广播
    private val mMyReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // Login and logout are handled alike: each reloads the whole feed.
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


    override fun getBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentExploreBinding {
        return  FragmentExploreBinding.inflate(layoutInflater,viewGroup,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Calls the private initView below, not a base hook; it only wires pull-to-refresh to
        // initData.
        initView()
        binding.recyclerview.layoutManager = LinearLayoutManager(activity)
        // The adapter wraps the fragment's own list, which initData later clears and refills.
        adapter = ExploreAdapter(list)
        binding.recyclerview.adapter = adapter
        binding. ivFabu. setOnClickListener(this)
        binding. rlSearch.setOnClickListener(this)
    }

    private fun initView() {
        binding.refresh.setOnRefreshListener {
            initData()
        }

    }

    override fun lazyInit() {
        super.lazyInit()
        initData()
    }

    /**
     * Each response is rebuilt into a flat list of itemType 1 headers, itemType 2 entries that
     * each carry a whole sub-list, and itemType 3 dynamic entries. For example, 2 精选 items, 0
     * circles, 3 users and 4 dynamics give 9 entries: the 精选 header and block, the 推荐关注 header and
     * block, the 圈子动态 header, then the 4 dynamics.
     */
    private fun initData() {
        OkGo.post<String>(ApiClient.findIndex).params("page", 0)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    val bean = JSONObject.parseObject(body, ExploreAllBean::class.java)
                    // Cleared as each response arrives, so each reload rebuilds the list rather
                    // than appending duplicate sections.
                    list.clear()
                    // An empty section is left out entirely, header included.
                    if (bean.info.listJingxuan.size > 0) {
                        list.add(ExploreBean(1, "精选"))
                        val bean1 = ExploreBean(2, "精选")
                        bean1.itemListJingxuan = bean.info.listJingxuan
                        list.add(bean1)
                    }
                    if (bean.info.listCircle.size > 0) {
                        list.add(ExploreBean(1, "圈子"))
                        val bean1 = ExploreBean(2, "圈子")
                        bean1.itemListCircle = bean.info.listCircle
                        list.add(bean1)
                    }
                    if (bean.info.listUser.size > 0) {
                        list.add(ExploreBean(1, "推荐关注"))
                        val bean1 = ExploreBean(2, "推荐关注")
                        bean1.itemListUser = bean.info.listUser
                        list.add(bean1)
                    }
                    // Unlike the three sections above, the 圈子动态 header is always added, even when
                    // listDongtai is empty.
                    list.add(ExploreBean(1, "圈子动态"))
                    for (b in bean.info.listDongtai) {
                        // Each dynamic bean from the parsed response is tagged in place with
                        // itemType 3 and its section name.
                        b.itemType = 3
                        b.type = "圈子动态"
                        list.add(b)
                    }
                    adapter.setList(list)
                }

                // Runs when the request ends, so the refresh indicator stops after a failure as
                // well as after a success.
                override fun onFinish() {
                    super.onFinish()
                    binding.refresh.finishRefresh()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册广播
        val intentFilter = IntentFilter(Contacts.LOGIN_ACTION)
        intentFilter.addAction(Contacts.LOGOUT_ACTION)
        // mContext is already set because onAttach runs before onCreate; this registration pairs
        // with the unregister call in onDestroy.
        mContext.registerReceiver(mMyReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        mContext.unregisterReceiver(mMyReceiver);
    }


    override fun onClick(v: View){
        when (v.id) {
            R.id.iv_fabu -> {
                // Uploading requires login; otherwise checkLogin shows the prompt.
                if (checkLogin()) {
                    startActivity(UpLoadImageActivity::class.java)
                }
            }
            R.id.rl_search -> {
                startActivity(SearchActivity::class.java)
            }
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(): ExploreFragment {
            // The arguments bundle is empty, and nothing in this fragment reads it.
            val args = Bundle()
            val fragment = ExploreFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
