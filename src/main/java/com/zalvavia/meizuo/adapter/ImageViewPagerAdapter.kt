/*
 * Pages a list of image URI strings for a ViewPager, with one zoomable PhotoDraweeView per page
 * inflated from adapter_photo. Each page's root view is added to the container and also returned
 * as the page key. That is why isViewFromObject compares by equality and destroyItem removes the
 * key as a view. Photo taps are passed to the OnPhotoTouchListener set through
 * setOnPhotoTouchListener.
 */
package com.zalvavia.meizuo.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zalvavia.meizuo.R
import me.relex.photodraweeview.PhotoDraweeView

class ImageViewPagerAdapter(context: Context, imgList: ArrayList<String>?) : PagerAdapter() {
    var context: Context
    var imgList: ArrayList<String>?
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

    /**
     * imgList must be non-null before the pager asks for a count.
     */
    override fun getCount(): Int {
        return imgList!!.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_photo, null)
        val draweeView = view.findViewById<PhotoDraweeView>(R.id.photo_drawee_view)
        draweeView.setPhotoUri(Uri.parse(imgList!![position]))
        // A listener must be set before any tap, or this callback throws.
        draweeView.setOnPhotoTapListener { view, x, y -> getOnPhotoTouchListener()!!.onPhotoTouch(view, x, y) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    interface OnPhotoTouchListener {
        fun onPhotoTouch(view: View?, x: Float, y: Float)
    }
}
