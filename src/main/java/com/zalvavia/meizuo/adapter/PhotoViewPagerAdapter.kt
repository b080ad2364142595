/*
 * Pages locally picked LocalMedia entries for a ViewPager; each page is a zoomable PhotoDraweeView
 * from adapter_photo, loaded from the entry's path. The page root view is returned from
 * instantiateItem as its key, so isViewFromObject compares by equality and destroyItem removes it.
 * Photo taps go to the listener set through setOnPhotoTouchListener.
 */
package com.zalvavia.meizuo.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.zalvavia.meizuo.R
import me.relex.photodraweeview.PhotoDraweeView

class PhotoViewPagerAdapter(context: Context, imgList: List<LocalMedia>?) : PagerAdapter() {
    var context: Context
    var imgList: List<LocalMedia>?
    private var onPhotoTouchListener: OnPhotoTouchListener? = null

    fun getOnPhotoTouchListener(): OnPhotoTouchListener? {
        return onPhotoTouchListener
    }

    fun setOnPhotoTouchListener(onPhotoTouchListener: OnPhotoTouchListener?) {
        this.onPhotoTouchListener = onPhotoTouchListener
    }

    init {
        this.context = context
        this.imgList = imgList
    }

    override fun getCount(): Int {
        return imgList!!.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_photo, null)
        val draweeView = view.findViewById<PhotoDraweeView>(R.id.photo_drawee_view)
        draweeView.setPhotoUri(Uri.parse(imgList!![position].path))
        // Taps throw if no OnPhotoTouchListener has been set.
        draweeView.setOnPhotoTapListener { view, x, y -> getOnPhotoTouchListener()!!.onPhotoTouch(view, x, y) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so the
     * pages follow the list after entries are removed or reordered.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    interface OnPhotoTouchListener {
        fun onPhotoTouch(view: View?, x: Float, y: Float)
    }
}
