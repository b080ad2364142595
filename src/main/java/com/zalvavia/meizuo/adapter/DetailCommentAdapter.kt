/*
 * Binds comment rows for a detail page: each entry supplies an avatar address plus the name,
 * content and time text shown in item_detail_comment.
 */
package com.zalvavia.meizuo.adapter

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.DetailPinglunBean
import com.zalvavia.meizuo.utils.Utils

class DetailCommentAdapter(data: MutableList<DetailPinglunBean.InfoBean.ListItemsBean>) :
    BaseQuickAdapter<DetailPinglunBean.InfoBean.ListItemsBean, BaseViewHolder>(
        R.layout.item_detail_comment,
        data
    ) {
    protected override fun convert(baseViewHolder: BaseViewHolder, item: DetailPinglunBean.InfoBean.ListItemsBean) {
        val iv_user_icon = baseViewHolder.getView<SimpleDraweeView>(R.id.iv_user_icon)
        // The avatar size is given as 80 dp turned into pixels by SizeUtils.dp2px, so on a screen
        // with density 3 both width and height arrive as 240.
        Utils.displayIcon(
            item.addavar,
            iv_user_icon,
            SizeUtils.dp2px(80f),
            SizeUtils.dp2px(80f)
        )
        baseViewHolder.setText(R.id.tv_user_name, item.addname)
        baseViewHolder.setText(R.id.tv_contexnt, item.content)
        baseViewHolder.setText(R.id.tv_time, item.fAddtime)
    }
}
