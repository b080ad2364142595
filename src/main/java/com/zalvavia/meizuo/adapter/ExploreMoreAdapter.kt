/*
 * Shows circles in the item_explore_more layout, with the circle image, its name and a count of
 * its works.
 */
package com.zalvavia.meizuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.ExploreAllBean

class ExploreMoreAdapter(data: MutableList<ExploreAllBean.InfoBean.ListCircleBean>?) :
    BaseQuickAdapter<ExploreAllBean.InfoBean.ListCircleBean, BaseViewHolder>(
        R.layout.item_explore_more,
        data
    ) {
    protected override fun convert(holder: BaseViewHolder, item: ExploreAllBean.InfoBean.ListCircleBean) {
        val iv_user_icon = holder.getView<SimpleDraweeView>(R.id.iv_user_icon)
        iv_user_icon.setImageURI(item.imgurl)
        holder.setText(R.id.tv_name, item.name)
        // The count is built as text, so a zixunCnt of 12 shows as "12个作品".
        holder.setText(R.id.tv_number, "${item.zixunCnt}个作品")
    }
}
