/*
 * Binds each circle entry into a row with its image, name, member count, a horizontal image strip
 * and a join button. Each bind builds a fresh layout manager and image adapter for the inner strip
 * and styles the button from isJoin. A button tap posts the circle id. On success the server
 * message is shown, isJoin is flipped and the row is bound again through notifyItemChanged, which
 * runs convert again and restyles the button.
 */
package com.zalvavia.meizuo.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.QuanziListBean
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack

class GroupAdapter(data: MutableList<QuanziListBean.InfoBean.ListItemsBean>) :
    BaseQuickAdapter<QuanziListBean.InfoBean.ListItemsBean, BaseViewHolder>(R.layout.item_group, data) {
    override fun convert(holder: BaseViewHolder, item: QuanziListBean.InfoBean.ListItemsBean) {
        holder.getView<SimpleDraweeView>(R.id.iv_user_icon).setImageURI(item.imgurl)
        holder.setText(R.id.tv_user_name, item.name)
        // The count is followed by a fixed label, so a count of 12 shows as "12个圈友".
        holder.setText(R.id.tv_number, "${item.count}个圈友")
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The strip's list holds one element, the cover url, so the inner adapter shows a single
        // image.
        val list = ArrayList<String>()
        list.add(item.coverurl)
        recyclerView.adapter = GroupImageAdapter(list)
        val tvFollow = holder.getView<TextView>(R.id.tv_follow)
        // isJoin "1" marks a joined circle. The button is restyled on every bind so a recycled
        // button does not keep the previous row's state.
        if (item.isJoin == "1") {
            tvFollow.setBackgroundResource(R.drawable.shape_home_follow_bg_no)
            tvFollow.setTextColor(context.resources.getColor(R.color.text_d0))
            tvFollow.text = "已加入"
        } else {
            tvFollow.setBackgroundResource(R.drawable.shape_home_follow_bg)
            tvFollow.setTextColor(context.resources.getColor(R.color.theme_color))
            tvFollow.text = "加入"
        }
        tvFollow.setOnClickListener {
            // Joining and leaving both post to addCircle with the same refId. The new state is the
            // opposite of the circle's isJoin when the response arrives, not the response body.
            OkGo.post<String>(ApiClient.addCircle)
                .params("refId", item.id)
                .execute(object : MyStringCallBack() {
                    override fun onSuccess(body: String) {
                        val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                        ToastUtils.showShort(baseBean.info)
                        item.isJoin = if (item.isJoin == "1") "0" else "1"
                        // getItemPosition gives the index in data, and adding headerLayoutCount
                        // turns it into an adapter position, so index 3 with one header refreshes
                        // position 4.
                        notifyItemChanged(getItemPosition(item) + headerLayoutCount)

                    }
                })
        }
    }
}
