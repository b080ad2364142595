package com.zalvavia.meizuo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.MyWorkBean

class MyWorkAdapter(data: MutableList<MyWorkBean.Info.Items>?) :
    BaseQuickAdapter<MyWorkBean.Info.Items, BaseViewHolder>(R.layout.item_my_work,data){

    override fun convert(holder: BaseViewHolder, item: MyWorkBean.Info.Items) {

        val imageView = holder.getView<SimpleDraweeView>(R.id.iv_image)
        // imgCnt guards the lookup of the first image. With zero images the view is cleared, so a
        // recycled row does not keep the previous picture.
        if (item.imgCnt>0) {
            imageView.setImageURI(item.imgurlList[0])
        } else {
            imageView.setImageURI(null as String?)
        }
    }
}
