/*
 * Binds feed posts into rows with the author's avatar, the first image, the title, a comment-count
 * line, and like, collect and follow controls, and enables load-more through LoadMoreModule. For
 * each control, convert stores the current state in the view's tag and sets the icon or button
 * style from the item's field. The click listener reads that tag to pick a branch and posts to one
 * endpoint. On success it writes the new value into the item and calls notifyItemChanged, so
 * convert runs again and rebuilds the tag, style and listener. No control changes state until its
 * request succeeds.
 */
package com.zalvavia.meizuo.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.activity.DetailActivity
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Utils

class HomeFollowAdapter(data: MutableList<ItemBean>) :
    BaseQuickAdapter<ItemBean, HomeFollowAdapter.HomeFollowViewHolder>(R.layout.item_home_follow, data), LoadMoreModule {

    /**
     * Looks up every child view once when the holder is created, so convert reads fields instead
     * of searching the view tree on each bind.
     */
    inner class HomeFollowViewHolder(view: View) : BaseViewHolder(view) {
        var imageIcon: SimpleDraweeView = view.findViewById(R.id.image_icon)
        var tvName: TextView = view.findViewById(R.id.tv_name)
        var tvJob: TextView = view.findViewById(R.id.tv_job)
        var tvFollow: TextView = view.findViewById(R.id.tv_follow)
        var image: SimpleDraweeView = view.findViewById(R.id.image)
        var ivComment: ImageView = view.findViewById(R.id.iv_comment)
        var ivLike: ImageView = view.findViewById(R.id.iv_like)
        var ivCollect: ImageView = view.findViewById(R.id.iv_collect)
        var ivShare: ImageView = view.findViewById(R.id.iv_share)
        var tvComment: TextView = view.findViewById(R.id.tv_comment)
        var tvLookAll: TextView = view.findViewById(R.id.tv_look_all)
    }

    override fun convert(baseViewHolder: HomeFollowViewHolder, item: ItemBean) {
        Utils.displayIcon(item.userAvar, baseViewHolder.imageIcon, SizeUtils.dp2px(40f), SizeUtils.dp2px(40f))
        // Only the first image url is shown, and imgurlList must not be empty, since index 0 on an
        // empty list throws IndexOutOfBoundsException.
        Utils.displayImage(item.imgurlList[0], baseViewHolder.image, SizeUtils.dp2px(400f), SizeUtils.dp2px(200f))

        baseViewHolder.tvName.text = item.userName
        // The tvJob view is filled with fAddtime.
        baseViewHolder.tvJob.text = item.fAddtime
        baseViewHolder.tvComment.text = item.title
        // The comment count follows a fixed label, so a pinglunshu of 5 gives "查看全部评论·5".
        baseViewHolder.tvLookAll.text = "查看全部评论·${item.pinglunshu}"

        // Tags "1": inactive state, "2": active state
        if (item.isLike == 1) {
            baseViewHolder.ivLike.tag = "2"
            baseViewHolder.ivLike.setImageResource(R.drawable.fill_heart)
        } else {
            baseViewHolder.ivLike.tag = "1"
            baseViewHolder.ivLike.setImageResource(R.drawable.icon_heart_black)
        }
        // The tag is read at click time. It follows isLike, which each successful click updates
        // before the row is bound again.
        baseViewHolder.ivLike.setOnClickListener {
            // The tag holds the String set in convert, and == calls equals, so "1" matches only in
            // the unliked state. A like request follows, and a success sets isLike to 1.
            if ("1" == baseViewHolder.ivLike.tag) {
                OkGo.post<String>(ApiClient.addLike)
                    .params("refId", item.id)
                    .execute(object : MyStringCallBack() {
                        override fun onSuccess(body: String) {
                            // isLike changes only in onSuccess, so a failed request leaves the
                            // heart as it was.
                            item.isLike = 1
                            // Adding headerLayoutCount converts the data index into the adapter
                            // position, so with no header, index 2 refreshes position 2.
                            notifyItemChanged(getItemPosition(item) + headerLayoutCount)
                            val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                            ToastUtils.showShort(baseBean.info)
                        }
                    })
            } else {
                // The unlike branch sends the same addLike request with the same refId as the like
                // branch. Only the value written to isLike on success differs.
                OkGo.post<String>(ApiClient.addLike)
                    .params("refId", item.id)
                    .execute(object : MyStringCallBack() {
                        override fun onSuccess(body: String) {
                            item.isLike = 0
                            notifyItemChanged(getItemPosition(item) + headerLayoutCount)
                            val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                            ToastUtils.showShort(baseBean.info)
                        }
                    })
            }
        }

        // Collect uses the same tag scheme and click flow as like, driven by isStore and posting
        // to addStore.
        if (item.isStore == 1) {
            baseViewHolder.ivCollect.tag = "2"
            baseViewHolder.ivCollect.setImageResource(R.drawable.icon_star_2)
        } else {
            baseViewHolder.ivCollect.tag = "1"
            baseViewHolder.ivCollect.setImageResource(R.drawable.icon_star_black)
        }
        baseViewHolder.ivCollect.setOnClickListener {
            if ("1" == baseViewHolder.ivCollect.tag) {
                OkGo.post<String>(ApiClient.addStore)
                    .params("refId", item.id)
                    .execute(object : MyStringCallBack() {
                        // Unlike the like callbacks, these show the message before the state
                        // changes and the row is refreshed.
                        override fun onSuccess(body: String) {
                            val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                            ToastUtils.showShort(baseBean.info)
                            item.isStore = 1
                            notifyItemChanged(getItemPosition(item) + headerLayoutCount)
                        }
                    })
            } else {
                OkGo.post<String>(ApiClient.addStore)
                    .params("refId", item.id)
                    .execute(object : MyStringCallBack() {
                        override fun onSuccess(body: String) {
                            val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                            ToastUtils.showShort(baseBean.info)
                            item.isStore = 0
                            notifyItemChanged(getItemPosition(item) + headerLayoutCount)
                        }
                    })
            }
        }

        // Follow uses the same tag scheme, driven by isFollow, and restyles the button on every
        // bind as the join button in the circle list does.
        if (item.isFollow == 1) {
            baseViewHolder.tvFollow.tag = "2"
            baseViewHolder.tvFollow.setBackgroundResource(R.drawable.shape_home_follow_bg_no)
            baseViewHolder.tvFollow.setTextColor(context.resources.getColor(R.color.text_d0))
            baseViewHolder.tvFollow.text = "已关注"
        } else {
            baseViewHolder.tvFollow.tag = "1"
            baseViewHolder.tvFollow.setBackgroundResource(R.drawable.shape_home_follow_bg)
            baseViewHolder.tvFollow.setTextColor(context.resources.getColor(R.color.theme_color))
            baseViewHolder.tvFollow.text = "关注"
        }
        baseViewHolder.tvFollow.setOnClickListener {
            if ("1" == baseViewHolder.tvFollow.tag) {
                // The refId here is the author's userId, not the post id. A success updates only
                // this item and refreshes only this row, so other loaded rows by the same author
                // keep their old isFollow until their own data changes.
                OkGo.post<String>(ApiClient.addFollow)
                    .params("refId", item.userId)
                    .execute(object : MyStringCallBack() {
                        override fun onSuccess(body: String) {
                            val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                            ToastUtils.showShort(baseBean.info)
                            item.isFollow = 1
                            notifyItemChanged(getItemPosition(item) + headerLayoutCount)
                        }
                    })
            } else {
                OkGo.post<String>(ApiClient.addFollow)
                    .params("refId", item.userId)
                    .execute(object : MyStringCallBack() {
                        override fun onSuccess(body: String) {
                            val baseBean = JSONObject.parseObject(body, BaseBean::class.java)
                            ToastUtils.showShort(baseBean.info)
                            item.isFollow = 0
                            notifyItemChanged(getItemPosition(item) + headerLayoutCount)
                        }
                    })
            }
        }

        // Tapping elsewhere on the row opens DetailActivity with the post id under the "id" extra.
        // The icons and the follow button have their own listeners and handle their own taps.
        baseViewHolder.itemView.setOnClickListener {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra("id", item.id)
            context.startActivity(intent)
        }
    }
}
