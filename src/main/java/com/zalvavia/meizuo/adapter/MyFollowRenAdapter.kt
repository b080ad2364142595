/*
 * Binds followed-user list items into item_fans rows: the avatar from imgurl, the nickname, and
 * fAddtime shown in the tv_job text.
 */
package com.zalvavia.meizuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.MyFollowRenBean

class MyFollowRenAdapter(data: MutableList<MyFollowRenBean.InfoBean.ListItemsBean>?) :
    BaseQuickAdapter<    MyFollowRenBean.InfoBean.ListItemsBean, BaseViewHolder>(R.layout.item_fans, data){

    override fun convert(
        holder: BaseViewHolder,
        item: MyFollowRenBean.InfoBean.ListItemsBean
    ) {
        val imageIcon = holder.getView<SimpleDraweeView>(R.id.image_icon)
        imageIcon.setImageURI(item.imgurl)
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_job, item.fAddtime)
        // The button gets the same label, background and theme text colour on every row. Nothing
        // from the item changes it, and no click handler is set here.
        holder.setText(R.id.tv_follow, "取消关注")
        holder.setBackgroundResource(R.id.tv_follow, R.drawable.shape_home_follow_bg)
        holder.setTextColorRes(R.id.tv_follow, R.color.theme_color)
    }
}
