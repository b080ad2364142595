/*
 * Lists recommended users in the item_fans layout with a follow button that posts to the follow
 * endpoint. Each bind resets the button to "关注". A tap sends the user's id as refId, shows the
 * server's message as a toast, and rewrites the button label from that message.
 */
package com.zalvavia.meizuo.adapter

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.TuiJianFollowBean
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack

class ExploreFollowRenAdapter(data: MutableList<TuiJianFollowBean.InfoBean.ListItemsBean>?) :
    BaseQuickAdapter<TuiJianFollowBean.InfoBean.ListItemsBean, BaseViewHolder>(
        R.layout.item_fans,
        data
    ) {
    protected override fun convert(holder: BaseViewHolder, item: TuiJianFollowBean.InfoBean.ListItemsBean) {
        val imageIcon = holder.getView<SimpleDraweeView>(R.id.image_icon)
        // The image address goes to Fresco's view as it is, with no resize request, unlike the
        // avatars loaded through Utils.displayIcon.
        imageIcon.setImageURI(item.imgurl)
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_job, item.fAddtime)
        // The label, background and colour are set on every bind because holders are recycled;
        // without this a row could keep another user's "取消关注" label.
        holder.setText(R.id.tv_follow, "关注")
        holder.setBackgroundResource(R.id.tv_follow, R.drawable.shape_home_follow_bg)
        holder.setTextColorRes(R.id.tv_follow, R.color.theme_color)
        holder.getView<View>(R.id.tv_follow).setOnClickListener { v ->
            OkGo.post<String>(ApiClient.addFollow)
                .params("refId", item.userId)
                .execute(object : MyStringCallBack() {
                    override fun onSuccess(body: String) {
                        // The reply is parsed into BaseBean, and its info text serves as both the
                        // toast message and the result test.
                        val result = JSONObject.parseObject(body, BaseBean::class.java)
                        ToastUtils.showShort(result.info)
                        // A null info, or any message without "关注成功", takes the else branch. Only
                        // the label differs between the two branches, because the background and
                        // colour are the same.
                        if (result.info?.contains("关注成功") == true) {
                            holder.setText(R.id.tv_follow, "取消关注")
                            holder.setBackgroundResource(R.id.tv_follow, R.drawable.shape_home_follow_bg)
                            holder.setTextColorRes(R.id.tv_follow, R.color.theme_color)
                        } else {
                            holder.setText(R.id.tv_follow, "关注")
                            holder.setBackgroundResource(R.id.tv_follow, R.drawable.shape_home_follow_bg)
                            holder.setTextColorRes(R.id.tv_follow, R.color.theme_color)
                        }
                    }
                })
        }
    }
}
