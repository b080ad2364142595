/*
 * Binds ItemBean rows of the item_home_hot layout, showing the first image through
 * Utils.displayImage and a heart that marks whether the item is liked. The heart's view tag holds
 * the state: "1" means not liked and "2" means liked, set at bind time from item.isLike. A click
 * posts the item id to ApiClient.addLike with OkGo. Only in onSuccess does it show the returned
 * info as a toast and flip the tag, the icon and item.isLike together.
 */
package com.zalvavia.meizuo.adapter

import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Utils

class HomeHotAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>, LoadMoreModule {

    constructor(data: MutableList<ItemBean>?) : super(R.layout.item_home_hot, data)

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        val image = holder.getView<SimpleDraweeView>(R.id.image)
        Utils.displayImage(item?.imgurlList?.get(0), image, SizeUtils.dp2px(150f), SizeUtils.dp2px(300f))
        val likeView = holder.getView<ImageView>(R.id.iv_like)
        // An isLike of 1 means liked; any other value, including 0, shows the empty heart.
        if (item?.isLike==1){
            likeView.tag = "2"
            likeView.setImageResource(R.drawable.fill_heart)
        }else {
            likeView.tag = "1"
            likeView.setImageResource(R.drawable.heart)
        }
        // The branch is chosen from the tag at click time, so it follows the last state the server
        // confirmed. Updating item.isLike as well keeps the icon right when the row is rebound
        // after scrolling.
        likeView.setOnClickListener {
                if ("1" == likeView.tag) {
                    OkGo.post<String>(ApiClient.addLike).params("refId",item?.id).execute(object : MyStringCallBack() {
                        override fun onSuccess(body: String) {
                            val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                            ToastUtils.showShort(baseBean.info)
                            likeView.tag = "2"
                            item?.isLike = 1
                            likeView.setImageResource(R.drawable.fill_heart)
                        }
                    })
                } else {
                    OkGo.post<String>(ApiClient.addLike).params("refId",item?.id).execute(object : MyStringCallBack() {
                        override fun onSuccess(body: String) {
                            val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                            ToastUtils.showShort(baseBean.info)
                            likeView.tag = "1"
                            item?.isLike = 0
                            likeView.setImageResource(R.drawable.heart)
                        }
                    })
                }
        }
    }
}
