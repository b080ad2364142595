/*
 * Shows a full-screen pager over image URLs passed in by the caller, with comment, like and
 * collect counts beside it, plus close, share and download actions. initData reads the extras,
 * builds the pager adapter and jumps to the starting page, and the page listener then keeps the
 * "n/total" title in step. Download first asks for storage permissions through the registered
 * launcher and fetches the current page's image only once every requested permission is granted.
 * Share shows a bottom menu, fetches share info from the server on each pick, then passes it to
 * ShareUtil with a target chosen from the menu title.
 */
package com.zalvavia.meizuo.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.ImageViewPagerAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.ShareBean
import com.zalvavia.meizuo.databinding.ActivityImageBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.ShareUtil
import com.zalvavia.meizuo.utils.StatusBarUtil
import com.zalvavia.meizuo.utils.share.BottomDialog
import java.io.File

class ImageActivity: BaseActivity<ActivityImageBinding>() {
    /**
     * Filled from the "list" extra in initData; the page listener and downloadImage both read it,
     * so both rely on initData having run.
     */
    lateinit var imageUrl: ArrayList<String>//照片地址数组
    var position:Int = 0
    var dianzan :Int = 0
    var shoucang:Int = 0
    var pinglun:Int =0
    //权限申请
    val toPermissionsActivity: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val grantedList = result.filterValues { it }.mapNotNull { it.key }
        // True only when no entry maps to false; for example, with two permissions requested and
        // one denied, the sizes are 1 and 2, so nothing is downloaded.
        val isAllGranted = grantedList.size == result.size
        val list = (result - grantedList).map { it.key }
        //被拒绝但仍可再次申请的权限
        val showRequest = list.filter {
            ActivityCompat.shouldShowRequestPermissionRationale(
                this, it
            )
        }
        //被拒绝且不再询问的权限
        val alwaysDeniedList = list - showRequest
        if(isAllGranted){
            downloadImage()
        }
    }
    override fun getViewBinding(): ActivityImageBinding {
        return ActivityImageBinding.inflate(layoutInflater)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setColorNoTranslucent(this, Color.TRANSPARENT)
    }
    override fun initView() {
        binding.ivClose.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        binding.ivComment.setOnClickListener(this)
        binding.tvCommentNum.setOnClickListener(this)
        binding.ivLike.setOnClickListener(this)
        binding.tvLikeNum.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.tvCollectNum.setOnClickListener(this)
        binding.ivDownload.setOnClickListener(this)
        //设置状态栏高度防止覆盖
        binding.rlTopLayout.setPadding(0,StatusBarUtil.getStatusBarHeight(this),0,0)
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Pages are zero-based, so the third of five images shows as 3/5.
                binding.tvTitle.text = "详情(${position + 1}/${imageUrl.size})"
            }
        })
    }
    override fun initData() {
        // The "!!" throws if the caller passed no "list" extra, so the screen cannot open without
        // it.
        imageUrl = intent.getStringArrayListExtra("list")!!//照片地址数组
        // Without a start position the viewer opens on the first image; the three counts below
        // likewise default to 0.
        position = intent.getIntExtra("position",0)
        dianzan = intent.getIntExtra("dianzan",0)
        shoucang = intent.getIntExtra("shoucang",0)
        pinglun = intent.getIntExtra("pinglun",0)
        binding.tvCommentNum.text = pinglun.toString()
        binding.tvLikeNum.text = dianzan.toString()
        binding.tvCollectNum.text = shoucang.toString()
        //设置适配器
        var adapter = ImageViewPagerAdapter(this, imageUrl)
        adapter.setOnPhotoTouchListener(object :ImageViewPagerAdapter.OnPhotoTouchListener{
            override fun onPhotoTouch(view: View?, x: Float, y: Float) {
                // Any touch on a photo closes the viewer, just like the close button.
                finish()
            }
        })
        binding.viewpager.adapter = adapter
        binding.viewpager.currentItem = position
        // Sets the starting title directly, in the same 1-based format the page listener uses.
        binding.tvTitle.text = "详情(${position + 1}/${imageUrl.size})"
    }
    override fun onClick(view: View) {
        when(view.getId()){
            R.id.iv_close->finish()
            R.id.iv_share->showShareDialog()
            R.id.iv_download->{
                toPermissionsActivity.launch(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ))
            }
        }
    }
    private fun downloadImage(){
        ToastUtils.showLong("下载中...")
            // Uses whichever page is showing when permission is granted, which may differ from the
            // page the viewer opened on.
            OkGo.get<File>(imageUrl[binding.viewpager.currentItem])
                .execute(object : FileCallback() {
                    override fun downloadProgress(progress: Progress?) {
                        super.downloadProgress(progress)
                    }
                    override fun onSuccess(response: Response<File>?) {
                        // The safe calls mean a missing body or file ends up as the text "null" in
                        // the message.
                        ToastUtils.showLong("下载成功,图片存在"+response?.body()?.path)
                    }
                })
    }
    //显示分享弹窗
    private fun showShareDialog() {
        BottomDialog(this)
            .title("分享到")
            .layout(1)
            .orientation(1)
            .inflateMenu(R.menu.menu_share)
            .itemClick {item->
                OkGo.post<String>(ApiClient.getShareInfo)
                    .execute(object:MyStringCallBack(){
                        override fun onSuccess(body: String) {
                            var obj = JSONObject.parseObject(body, ShareBean::class.java)
                            // The menu item's title picks the target: the "微信" entry sends
                            // "weChat", and every other entry sends "friends".
                            if(item.title == "微信"){
                                ShareUtil.toShareWeb(MyApplication.api,this@ImageActivity,"weChat",obj.info.url,obj.info.title,obj.info.content,obj.info.imgurl)
                            }else{
                                ShareUtil.toShareWeb(MyApplication.api,this@ImageActivity,"friends",obj.info.url,obj.info.title,obj.info.content,obj.info.imgurl)
                            }
                        }
                    })
            }
            .show()
    }
}
