/*
 * Shows picked LocalMedia images as a grid for upload, each loaded from its compressPath as a file
 * URI. While fewer than nine images are picked, an extra add tile sits at the end. Tapping that
 * tile calls addImage, and tapping an image calls onItemClick with its position. setList swaps in
 * a new list and refreshes every row.
 */
package com.zalvavia.meizuo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.entity.LocalMedia
import com.zalvavia.meizuo.R

class UpLoadImageAdapter : RecyclerView.Adapter<BaseViewHolder> {
    var data: List<LocalMedia>
    var context: Context

    constructor(data: List<LocalMedia>, context: Context) {
        this.data = data
        this.context = context
    }

    /**
     * Below nine images there is one extra slot for the add tile; for example, 3 images give 4
     * items and 9 images give 9.
     */
    override fun getItemCount(): Int {
        return if (data.size < 9) {
            data.size + 1
        } else {
            data.size
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val sdv = holder.getView<SimpleDraweeView>(R.id.sdv)
        if (data.size == 9) {
            sdv.setImageURI("file://" + data[position].compressPath)
            holder.itemView.setOnClickListener {
                onItemClickListener.onItemClick(holder.itemView, position)
            }
        } else {
            // The last adapter position is the add tile; with 3 images, position 3 shows
            // icon_image_add.
            if (holder.bindingAdapterPosition == itemCount - 1) {
                sdv.setActualImageResource(R.drawable.icon_image_add)
                holder.itemView.setOnClickListener {
                    onItemClickListener.addImage()
                }
            } else {
                sdv.setImageURI("file://" + data[position].compressPath)
                holder.itemView.setOnClickListener {
                    onItemClickListener.onItemClick(holder.itemView, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_up_load, null)
        return BaseViewHolder(view)
    }

    fun setList(list: List<LocalMedia>) {
        data = list
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
        fun addImage()
    }

    /**
     * This must be assigned before any tile is tapped, since reading it while unset throws.
     */
    lateinit var onItemClickListener: OnItemClickListener
}
