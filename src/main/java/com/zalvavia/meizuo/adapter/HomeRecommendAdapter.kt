/*
 * Binds ItemBean rows of the item_home_recommend layout: the first image, the author avatar, the
 * title, the author name and a heart icon. The heart's tag holds "1" for not liked and "2" for
 * liked, seeded from item.isLike.
 */
package com.zalvavia.meizuo.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.ItemBean

class HomeRecommendAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>, LoadMoreModule {

    constructor(data: MutableList<ItemBean>) : super(R.layout.item_home_recommend, data)

    override fun convert(holder: BaseViewHolder, item: ItemBean) {

        val image = holder.getView<SimpleDraweeView>(R.id.image)
        val ImageIcon = holder.getView<SimpleDraweeView>(R.id.image_icon)
        image.setImageURI(item.imgurlList?.get(0))
        ImageIcon.setImageURI(item.userAvar)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_name, item.userName)
        val view = holder.getView<ImageView>(R.id.iv_like)
        if (item.isLike==1) {
            view.setTag("2")
            view.setImageResource(R.drawable.fill_heart)
        } else {
            view.setTag("1")
            view.setImageResource(R.drawable.icon_heart_black)
        }
        // A click only swaps the tag and icon on screen. No request is sent and item.isLike stays
        // as it was, so a later rebind shows the state from isLike again.
        view.setOnClickListener(){
            if ("1" == view.tag){
                view.setTag("2")
                view.setImageResource(R.drawable.fill_heart)
            } else {
                view.setTag("1")
                view.setImageResource(R.drawable.icon_heart_black)
            }

        }
    }
}
