/*
 * Fills each item_notifition row with a notification's title, content and fAddtime as plain text.
 * There is no image or click handling, and the three setText calls overwrite every field of a
 * recycled row.
 */
package com.zalvavia.meizuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.MyNotifitionBean

class NotifitionAdapter(data: MutableList<MyNotifitionBean.InfoBean.ListItemsBean>?) :
    BaseQuickAdapter<MyNotifitionBean.InfoBean.ListItemsBean, BaseViewHolder>(R.layout.item_notifition,data) {
    override fun convert(
        holder: BaseViewHolder,
        item: MyNotifitionBean.InfoBean.ListItemsBean
    ) {
        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_content,item.content)
        holder.setText(R.id.tv_time,item.fAddtime)
    }
}
