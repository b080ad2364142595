/*
 * Shows each CategoryBean.InfoBean as an item_class row whose tv_name text is the item's name.
 */
package com.zalvavia.meizuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.CategoryBean

/**
 * The cast succeeds for null and for any List, because both Kotlin list types are java.util.List
 * at runtime.
 */
class ClassAdapter(data: List<CategoryBean.InfoBean>?) :
    BaseQuickAdapter<CategoryBean.InfoBean, BaseViewHolder>(R.layout.item_class, data as MutableList<CategoryBean.InfoBean>?) {
    override fun convert(holder: BaseViewHolder, item: CategoryBean.InfoBean) {
        holder.setText(R.id.tv_name, item.name)
    }
}
