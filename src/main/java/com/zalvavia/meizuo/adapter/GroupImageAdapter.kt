/*
 * Binds each image URL string to the image view of an item_group_image row through
 * Utils.displayImage, passing 160dp and then 100dp in pixels.
 */
package com.zalvavia.meizuo.adapter

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.utils.Utils

class GroupImageAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_group_image, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // At density 2.0, dp2px turns 160dp and 100dp into 320 and 200 pixels.
        Utils.displayImage(item, holder.getView<SimpleDraweeView>(R.id.image), SizeUtils.dp2px(160f), SizeUtils.dp2px(100f))
    }
}
