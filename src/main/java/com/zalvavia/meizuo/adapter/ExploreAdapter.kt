/*
 * Drives a sectioned explore feed with three row kinds, each tied to its own layout in init. Kind
 * 1 is a title row whose "more" link opens a list screen, and kind 2 holds a horizontal nested
 * list. Kind 3 is a post card with an avatar, like and collect icons, and a three-column image
 * grid. For kinds 1 and 2, the string in item.type picks both the screen to open and which of the
 * item's three lists feeds the nested adapter. Nested adapters, layout managers and click
 * listeners are made again on every bind, so a recycled holder never keeps the previous item's
 * targets.
 */
package com.zalvavia.meizuo.adapter

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.activity.DetailActivity
import com.zalvavia.meizuo.activity.GroupDetailActivity
import com.zalvavia.meizuo.activity.GroupListActivity
import com.zalvavia.meizuo.activity.JingXuanActivity
import com.zalvavia.meizuo.activity.TuiJianFollowActivity
import com.zalvavia.meizuo.activity.UserActivity
import com.zalvavia.meizuo.bean.ExploreBean
import com.zalvavia.meizuo.utils.Utils
import android.view.View

class ExploreAdapter(data: MutableList<ExploreBean>?) :
    BaseMultiItemQuickAdapter<ExploreBean, ExploreAdapter.ExploreViewHolder>(data) {
    protected override fun convert(holder: ExploreViewHolder, item: ExploreBean) {
        // A title whose type is neither "推荐关注" nor "精选", "圈子" for example, falls to the last
        // branch and opens GroupListActivity.
        if (holder.getItemViewType() == 1) {
            holder.setText(R.id.tv_title, item.type)
            holder.getView<View>(R.id.tv_more).setOnClickListener { v ->
                if (item.type.equals("推荐关注")) {
                    context.startActivity(
                        Intent(
                            context,
                            TuiJianFollowActivity::class.java
                        )
                    )
                } else if (item.type.equals("精选")) {
                    context.startActivity(Intent(context, JingXuanActivity::class.java))
                } else {
                    context.startActivity(
                        Intent(
                            context,
                            GroupListActivity::class.java
                        )
                    )
                }
            }
        } else if (holder.getItemViewType() == 2) {
            val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
            // The layout manager is replaced on every bind rather than kept with the holder.
            recyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            // The list branch tests "圈子" where the title branch tests "精选", so here a "精选" row
            // takes the last branch and shows itemListJingxuan.
            if (item.type.equals("推荐关注")) {
                val list = item.itemListUser
                val adapter = ExploreFollowAdapter(list)
                recyclerView.adapter = adapter
                // The click reads the user from the captured list by position, and the target
                // screen receives it under the key "userId".
                adapter.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent(context, UserActivity::class.java)
                    intent.putExtra("userId", list.get(position).userId)
                    context.startActivity(intent)
                }
            } else if (item.type.equals("圈子")) {
                val list = item.itemListCircle
                val adapter = ExploreMoreAdapter(list)
                recyclerView.adapter = adapter
                // Circle and featured taps both pass the tapped entry's id under the key "id", but
                // they open different screens.
                adapter.setOnItemClickListener { adapter, view, position ->
                    val intent =
                        Intent(context, GroupDetailActivity::class.java)
                    intent.putExtra("id", list.get(position).id)
                    context.startActivity(intent)
                }
            } else {
                val list = item.itemListJingxuan
                val adapter = ExploreMore2Adapter(list)
                recyclerView.adapter = adapter
                adapter.setOnItemClickListener { adapter, view, position ->
                    val intent = Intent(context, DetailActivity::class.java)
                    intent.putExtra("id", list.get(position).id)
                    context?.startActivity(intent)
                }
            }
        } else if (holder.getItemViewType() == 3) {
            holder.setText(R.id.tv_user_name, item.userName)
            holder.setText(R.id.tv_time, item.fAddtime)
            holder.setText(R.id.tv_content, item.title)

            val userIcon = holder.getView<SimpleDraweeView>(R.id.iv_user_icon)
            Utils.displayIcon(item.userAvar, userIcon, SizeUtils.dp2px(40f), SizeUtils.dp2px(40f))

            // Only the exact string "1" shows the filled heart; "0", an empty string or any other
            // value shows the black outline.
            if (item.isLike.equals("1")) {
                holder.setImageResource(R.id.iv_like, R.drawable.fill_heart)
            } else {
                holder.setImageResource(R.id.iv_like, R.drawable.icon_heart_black)
            }
            if (item.isStore.equals("1")) {
                holder.setImageResource(R.id.iv_collect, R.drawable.icon_star_2)
            } else {
                holder.setImageResource(R.id.iv_collect, R.drawable.icon_star_black)
            }
            val recyclerView = holder.getView<RecyclerView>(R.id.recyclerview)
            // Images sit three to a row, so five images fill one row of three and a second row of
            // two.
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            // The loop copies the URLs into a new list, so the nested adapter does not hold
            // item.imgurlList itself.
            val list: MutableList<String> = ArrayList<String>()
            for (s in item.imgurlList) {
                list.add(s)
            }
            val adapter = ExploreImageAdapter(list)
            recyclerView.adapter = adapter
            // A tap on an image and a tap anywhere on the card both open the post's detail with
            // item.id; the image position is not passed on.
            adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                val intent = Intent(context, DetailActivity::class.java)
                intent.putExtra("id", item.id)
                context?.startActivity(intent)
            })
            holder.itemView.setOnClickListener { view ->
                val intent = Intent(context, DetailActivity::class.java)
                intent.putExtra("id", item.id)
                context?.startActivity(intent)
            }
        }
    }

    /**
     * Only types 1, 2 and 3 are registered here, and convert binds nothing for any other type.
     */
    init {
        addItemType(1, R.layout.item_explore_title)
        addItemType(2, R.layout.item_explore_list)
        addItemType(3, R.layout.item_explore_normal)
    }

    class ExploreViewHolder(view: View) : BaseViewHolder(view)
}
