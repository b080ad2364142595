package com.zalvavia.meizuo.adapter

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.utils.Utils

class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>{

    constructor(data: List<String>?) : super(R.layout.item_image, data as MutableList<String>?)

    override fun getItemCount(): Int {
        return super.getItemCount()
    }

    override fun convert(holder: BaseViewHolder, imageUrl: String) {
        // Square tiles: full screen width for one image, a third for five or more, half
        // otherwise. For example, 1080 px and 4 images gives 540 px.
        var imageWidth = ScreenUtils.getScreenWidth()
        if (itemCount != 1) {
            if (itemCount > 4){
                imageWidth = imageWidth/3
            }else {
                imageWidth = imageWidth/2
            }
        }
        val image = holder.getView<SimpleDraweeView>(R.id.image)
        image.layoutParams.height = imageWidth
        image.layoutParams.width = imageWidth

        Utils.displayImage(imageUrl,image,imageWidth,imageWidth)
    }
}
