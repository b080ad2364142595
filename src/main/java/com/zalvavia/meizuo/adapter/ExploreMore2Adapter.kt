/*
 * Shows featured posts in the shared item_explore_more layout: the first image as the picture, the
 * title as the name and the category in the count slot.
 */
package com.zalvavia.meizuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.ExploreAllBean

class ExploreMore2Adapter(data: MutableList<ExploreAllBean.InfoBean.ListJingxuanBean>?) :
    BaseQuickAdapter<ExploreAllBean.InfoBean.ListJingxuanBean, BaseViewHolder>(
        R.layout.item_explore_more,
        data
    ) {
    protected override fun convert(holder: BaseViewHolder, item: ExploreAllBean.InfoBean.ListJingxuanBean) {
        val iv_user_icon = holder.getView<SimpleDraweeView>(R.id.iv_user_icon)
        // Only the first image URL is shown, and get(0) throws IndexOutOfBoundsException if a
        // post's imgurlList is empty.
        iv_user_icon.setImageURI(item.imgurlList.get(0))
        holder.setText(R.id.tv_name, item.title)
        holder.setText(R.id.tv_number, item.category)
    }
}
