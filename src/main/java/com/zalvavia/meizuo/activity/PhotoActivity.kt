/*
 * Shows a full-screen pager of picked LocalMedia images, from which images can be deleted.
 * initData reads the list and the starting position from the launching intent, builds the pager
 * and keeps a 图片(n/total) title in step with the page. Each exit path handled here (back, the
 * close button, tapping a photo, deleting the last image) sets RESULT_OK with the current list
 * under "list". The caller therefore gets back whatever survived the deletions.
 */
package com.zalvavia.meizuo.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.luck.picture.lib.entity.LocalMedia
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.PhotoViewPagerAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivityPhotoBinding
import com.zalvavia.meizuo.utils.StatusBarUtil
import java.io.Serializable

class PhotoActivity : BaseActivity<ActivityPhotoBinding>(), View.OnClickListener {

    lateinit var imageList: MutableList<LocalMedia>
    lateinit var adapter: PhotoViewPagerAdapter
    /**
     * Zero-based index of the page being shown; onPageSelected updates it and the title uses it.
     */
    var currentPosition = 0

    override fun getViewBinding(): ActivityPhotoBinding {
        return ActivityPhotoBinding.inflate(layoutInflater)
    }

    /**
     * The result has to be set before super.onBackPressed finishes the activity, or the caller
     * would not receive it.
     */
    override fun onBackPressed() {
        Intent().apply {
            putExtra("list", imageList as Serializable)
            setResult(RESULT_OK, this)
        }
        super.onBackPressed()
    }

    override fun initView() {
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setColorNoTranslucent(this, Color.TRANSPARENT)
        // The status bar is transparent, so the top bar is padded by its height to keep it below
        // the bar.
        binding.rlTopLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        binding.ivClose.setOnClickListener(this)
        binding.ivDelete.setOnClickListener(this)

    }

    override fun initData() {
        // The caller must pass a Serializable list of LocalMedia under "list"; the cast is
        // unchecked. If "position" is missing, the first image opens.
        imageList = intent.getSerializableExtra("list") as MutableList<LocalMedia>
        currentPosition = intent.getIntExtra("position", 0)

        adapter = PhotoViewPagerAdapter(this, imageList)
        adapter.setOnPhotoTouchListener(object : PhotoViewPagerAdapter.OnPhotoTouchListener {
            override fun onPhotoTouch(view: View?, x: Float, y: Float) {
                Intent().apply {
                    putExtra("list", imageList as Serializable)
                    setResult(RESULT_OK, this)
                }
                finish()
            }
        })
        binding.ivDelete.visibility = View.VISIBLE
        binding.viewpager.adapter = adapter
        binding.viewpager.currentItem = currentPosition
        // The title is one-based: opening at position 0 with 4 images shows 图片(1/4).
        binding.tvTitle.text = "图片(" + (currentPosition + 1) + "/" + imageList.size + ")"


        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                binding.tvTitle.text = "图片(" + (position + 1) + "/" + imageList.size + ")"
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun onClick(view: View) {
        if (view.id == R.id.iv_close) {//关闭
            Intent().apply {
                putExtra("list", imageList as Serializable)
                setResult(RESULT_OK, this)
            }
            finish()

        } else if (view.id == R.id.iv_delete) {//删除
            // Removes the image on the page currently shown, taking the index from the pager
            // rather than from currentPosition.
            imageList.removeAt(binding.viewpager.currentItem)

            // When no image is left there is no page to show, so the empty list is returned and
            // the screen closes.
            if (imageList.size == 0) {
                Intent().apply {
                    putExtra("list", imageList as Serializable)
                    setResult(RESULT_OK, this)
                }
                finish()
                return
            }
            // The adapter is given the same list object and told to rebuild its pages.
            adapter.imgList = imageList
            adapter.notifyDataSetChanged()
            //调出删除后当前图片的位置序号
            binding.tvTitle.text = "图片(" + (currentPosition + 1) + "/" + imageList.size + ")"

            //viewpager调转（修改）
            if (binding.viewpager.currentItem == 0) {//判断删除的是第一页，则viewpager选中位置仍为0
                binding.viewpager.currentItem = 0
            } else if (binding.viewpager.currentItem == imageList.size) {//判断删除的为最后一页，则viewpager选中位置为删除后的最后一个位置
                // For example, with three images and the pager on index 2, deleting leaves two; if
                // the pager still reports 2, it moves back to index 1.
                binding.viewpager.currentItem = imageList.size - 1
            } else {//判断删除的为中间页，则viewpager选中位置为当前的位置
                binding.viewpager.currentItem = currentPosition
            }
        }
    }

}
