/*
 * Fills each row of the item_at_comment layout from one comment entry, copying the author name,
 * time and content into three text views; it loads no image and sets no click handler.
 */
package com.zalvavia.meizuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.PingLunMyBean

class AtAndCommentAdapter(data: MutableList<PingLunMyBean.InfoBean>?) :
    BaseQuickAdapter<PingLunMyBean.InfoBean, BaseViewHolder>(
        R.layout.item_at_comment,
        data
    ) {
    protected override fun convert(holder: BaseViewHolder, item: PingLunMyBean.InfoBean) {
        holder.setText(R.id.tv_name, item.addname)
        holder.setText(R.id.tv_time, item.fAddtime)
        holder.setText(R.id.tv_content, item.content)
    }
}
