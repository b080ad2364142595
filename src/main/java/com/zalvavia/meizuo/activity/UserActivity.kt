/*
 * Shows another user's profile: a header with their name, qianming text and avatar, above a paged
 * list of that user's items loaded from the server. initView builds the list, the adapter and the
 * header, and ties load-more to initData. initData posts the current page and the "userId" extra
 * from the launching Intent. Page 0 fills the header and replaces the list, and later pages either
 * append to the list or end paging.
 */
package com.zalvavia.meizuo.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.HomeFollowAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.bean.UserOtherBean
import com.zalvavia.meizuo.databinding.ActivityUserBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Utils

class UserActivity : BaseActivity<ActivityUserBinding>() {

    override fun getViewBinding(): ActivityUserBinding {
        return ActivityUserBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)

        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = HomeFollowAdapter(list)
        binding.recyclerview.adapter = adapter
        val head = layoutInflater.inflate(R.layout.header_user_item, null)
        tvName = head.findViewById(R.id.tv_name)
        ivIcon = head.findViewById(R.id.iv_icon)
        tvContent = head.findViewById(R.id.tv_detail)
        // The header's three views are kept in fields because initData fills them only after the
        // first response arrives.
        adapter.addHeaderView(head, 0, 1)

        adapter.loadMoreModule.setOnLoadMoreListener {
            // page is advanced before the request, so initData always asks for the next page
            // number, such as 0 and then 1.
            page++
            initData()
        }
    }

    var list: MutableList<ItemBean> = mutableListOf()
    lateinit var adapter: HomeFollowAdapter
    lateinit var tvName: TextView
    lateinit var ivIcon: SimpleDraweeView
    lateinit var tvContent: TextView
    var page = 0
    override fun initData() {
        val userId = intent.getStringExtra("userId")
        OkGo.post<String>(ApiClient.userPub)
            .params("page", page)
            .params("userId", userId)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    val data = JSONObject.parseObject(body, UserOtherBean::class.java)!!
                    if (page == 0) {
                        list = data.info.listItems

                        adapter.setList(list)
                        tvName.text = data.info.nickName
                        tvContent.text = data.info.qianming
                        Utils.displayIcon(data.info.thumbnailUrl, ivIcon,
                            SizeUtils.dp2px(80f), SizeUtils.dp2px(80f))
                        // Starting load-more right away fires the listener above, so page 1 is
                        // requested straight after page 0 instead of waiting for a scroll.
                        adapter.loadMoreModule.loadMoreToLoading()
                    } else {
                        // An empty page marks the end so the listener stops firing; a non-empty
                        // page is appended to the shared list, which is then shown again.
                        if (data.info.listItems.size > 0) {
                            list.addAll(data.info.listItems)
                            adapter.setList(list)
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                }
            })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }
}
