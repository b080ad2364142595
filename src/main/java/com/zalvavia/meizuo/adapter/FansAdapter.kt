/*
 * Binds follower rows in the item_fans layout, showing the avatar URL, nickname and signature
 * text.
 */
package com.zalvavia.meizuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.FansBean

class FansAdapter(data: MutableList<FansBean.InfoBean.ListItemsBean>?) :
    BaseQuickAdapter<FansBean.InfoBean.ListItemsBean, BaseViewHolder>(
        R.layout.item_fans,
        data
    ) {
    protected override fun convert(holder: BaseViewHolder, item: FansBean.InfoBean.ListItemsBean) {
        val imageIcon = holder.getView<SimpleDraweeView>(R.id.image_icon)
        imageIcon.setImageURI(item.imgurl)
        holder.setText(R.id.tv_name, item.nickname)
        // The signature fills tv_job, and the layout's tv_follow button is neither set nor given a
        // click handler here.
        holder.setText(R.id.tv_job, item.qianming)
    }
}
