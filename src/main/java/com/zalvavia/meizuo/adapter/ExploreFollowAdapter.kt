/*
 * Binds a recommended user's avatar, nickname and signature text into item_explore_follow;
 * ExploreAdapter uses it for the horizontal recommended-follow strip.
 */
package com.zalvavia.meizuo.adapter

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.ExploreAllBean
import com.zalvavia.meizuo.utils.Utils

class ExploreFollowAdapter(data: MutableList<ExploreAllBean.InfoBean.ListUserBean>?) :
    BaseQuickAdapter<ExploreAllBean.InfoBean.ListUserBean, BaseViewHolder>(
        R.layout.item_explore_follow,
        data
    ) {
    protected override fun convert(holder: BaseViewHolder, item: ExploreAllBean.InfoBean.ListUserBean) {
        val iv_user_icon = holder.getView<SimpleDraweeView>(R.id.user_icon)

        // The avatar is requested at 80 dp by 80 dp, converted to pixels for the current screen.
        Utils.displayIcon(
            item.imgurl,
            iv_user_icon,
            SizeUtils.dp2px(80f),
            SizeUtils.dp2px(80f)
        )
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_job, item.qianming)
    }
}
