/*
 * Shows one group's detail page: a header with icon, name, member count and cover, a join button,
 * a list of items and a share dialog. initView sets up the layout, the list and a second top bar
 * that fades in as the page scrolls. initData then asks detailCircle for the group named by the
 * intent's "id" extra and fills the header and list. The bean field holds that response and is
 * shared with onClick, whose join and share requests read bean.info.id, so they carry an id only
 * after initData's callback has run.
 */
package com.zalvavia.meizuo.activity

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.HomeFollowAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.GroupDetailBean
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.bean.ShareBean
import com.zalvavia.meizuo.databinding.ActivityGroupDetailBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts
import com.zalvavia.meizuo.utils.ShareUtil
import com.zalvavia.meizuo.utils.StatusBarUtil
import com.zalvavia.meizuo.utils.share.BottomDialog

class GroupDetailActivity : BaseActivity<ActivityGroupDetailBinding>() {
    /**
     * Scroll distance in pixels over which the second top bar fades in; it is set in initView.
     */
    var topHeight = 0f
    var list: MutableList<ItemBean> = ArrayList()
    lateinit var adapter: HomeFollowAdapter
    /**
     * Starts as an empty GroupDetailBean and is replaced as a whole by the detail response.
     */
    var bean = GroupDetailBean()
    var id = 0
    override fun getViewBinding() = ActivityGroupDetailBinding.inflate(layoutInflater)
    override fun initView() {
        binding!!.ivBack.setOnClickListener(this)
        binding!!.ivBack2.setOnClickListener(this)
        binding!!.tvFollow.setOnClickListener(this)
        binding!!.ivShare.setOnClickListener(this)
        binding!!.ivShare2.setOnClickListener(this)
        // Both top bars sit under a status bar that is set to transparent below, so the first bar
        // is pushed down by the status bar height and viewToolbar is given exactly that height.
        val layoutParams = binding!!.rlTopLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this@GroupDetailActivity)
        val toolbarLayoutParams = binding!!.viewToolbar.layoutParams as RelativeLayout.LayoutParams
        toolbarLayoutParams.height = StatusBarUtil.getStatusBarHeight(this@GroupDetailActivity)
        StatusBarUtil.setColorNoTranslucent(this@GroupDetailActivity,Color.TRANSPARENT)
        // The list does not scroll on its own; the NestedScrollView moves the header and list
        // together.
        binding!!.recyclerview.layoutManager=object:LinearLayoutManager(this@GroupDetailActivity){
            override fun canScrollVertically()=false
        }
        adapter=HomeFollowAdapter(list)
        binding!!.recyclerview.adapter=adapter
        binding!!.sdvTopBg.setImageURI(Contacts.imageUrl)
        // 190dp is converted to pixels and the status bar height is subtracted; for example, with
        // 3 pixels per dp and a 72-pixel status bar, topHeight is 570 - 72 = 498.
        topHeight = ConvertUtils.dp2px(190f).toFloat()-StatusBarUtil.getStatusBarHeight(this)
        binding!!.scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Alpha grows linearly with scroll: scrollY 249 against a topHeight of 498 gives
                // 0.5, and any scrollY past 498 is fully opaque.
                if (scrollY > topHeight) {
                    binding!!.rlTopLayout2.visibility = View.VISIBLE
                    binding!!.rlTopLayout2.alpha = 1f
                } else {
                    binding!!.rlTopLayout2.visibility = View.VISIBLE
                    binding!!.rlTopLayout2.alpha = scrollY / topHeight
                }
                // Checked after the alpha step so that at the very top the bar is removed from
                // layout rather than left visible at alpha 0.
                if (scrollY == 0) {
                    binding!!.rlTopLayout2.visibility = View.GONE
                }
                Log.e(
                    TAG,
                    "onScrollChange: scrollX=$scrollX-------scrollY=$scrollY--------oldScrollX = $oldScrollX------oldScrollY$oldScrollY"
                )
            }
        })
    }

    override fun initData() {
        OkGo.post<String>(ApiClient.detailCircle)
            .params("refId", intent.getStringExtra("id"))
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    // bean.info is filled only here. Until then the join and share requests go
                    // without a refId.
                    bean = JSONObject.parseObject(body, GroupDetailBean::class.java)
                    binding!!.ivUserIcon.setImageURI(bean.info.imgurl)
                    binding!!.tvUserName.text = bean.info.name
                    binding!!.tvNumber.text = bean.info.count+"个圈友"
                    binding!!.sdvTopBg.setImageURI(bean.info.coverurl)
                    // isJoin is compared through toString, so both a numeric and a string 1 count
                    // as joined. The tag records "2" for joined and "1" otherwise, while the
                    // background and text colour are the same in both branches.
                    if (bean.info.isJoin.toString() == "1") {
                        binding!!.tvFollow.tag = "2"
                        binding!!.tvFollow.setBackgroundResource(R.drawable.shape_quanzi_detail_bg)
                        binding!!.tvFollow.setTextColor(resources.getColor(R.color.white))
                        binding!!.tvFollow.text = "已加入"
                    } else {
                        binding!!.tvFollow.tag = "1"
                        binding!!.tvFollow.setBackgroundResource(R.drawable.shape_quanzi_detail_bg)
                        binding!!.tvFollow.setTextColor(resources.getColor(R.color.white))
                        binding!!.tvFollow.text = "加入"
                    }
                    // The list field is pointed at the response's own list before that list is
                    // handed to the adapter.
                    list = bean.info.listZixun
                    adapter.setList(list)
                }
            })
    }

    override fun onClick(v: View) {
        if(v.id == R.id.iv_back ||v.id==R.id.iv_back2){
            finish()
        }else if(v.id ==R.id.tv_follow){
            OkGo.post<String>(ApiClient.addCircle)
                .params("refId",bean.info?.id)
                .execute(object:MyStringCallBack(){
                    override fun onSuccess(body: String) {
                        // This local bean hides the activity's bean field inside the callback; it
                        // is the join response, not the group detail.
                        val bean=JSONObject.parseObject(body,BaseBean::class.java)
                        ToastUtils.showShort(bean.info)
                        // The button text follows the server's message: it shows "已加入" only when
                        // info contains "加入圈子成功", otherwise "加入". info!! throws if the response
                        // has no info.
                        if(bean.info!!.contains("加入圈子成功")){
                            binding!!.tvFollow.text="已加入"
                        }else{
                            binding!!.tvFollow.text="加入"
                        }
                    }
                })
        }else if(v.id ==R.id.iv_share||v.id==R.id.iv_share2){
            val dialog = BottomDialog(this@GroupDetailActivity)
            // Every menu item runs the same handler. It asks getShareInfo for the content to share
            // and, at the same time and only for a logged-in user, reports the share to addShare.
            dialog.title("分享到").layout(1).orientation(1)
                .inflateMenu(R.menu.menu_share)
                .itemClick { item ->
                    OkGo.post<String>(ApiClient.getShareInfo)
                        .execute(object : MyStringCallBack() {
                            override fun onSuccess(body: String) {
                                val bean = JSONObject.parseObject(body, ShareBean::class.java)
                                // An item titled "微信" shares to the "weChat" target; every other
                                // item goes to "friends".
                                if (item.title == "微信") {
                                    ShareUtil.toShareWeb(
                                        MyApplication.api, this@GroupDetailActivity, "weChat", bean.info.url,
                                        bean.info.title, bean.info.content, bean.info.imgurl
                                    )
                                } else {
                                    ShareUtil.toShareWeb(
                                        MyApplication.api,
                                        this@GroupDetailActivity,
                                        "friends",
                                        bean.info.url,
                                        bean.info.title,
                                        bean.info.content,
                                        bean.info.imgurl
                                    )
                                }
                            }
                        })
                    // The dialog is dismissed only from addShare's success callback, so without a
                    // login this handler does not close it.
                    if (MyApplication.isLogin()) {
                        OkGo.post<String>(ApiClient.addShare)
                            .params("refId", bean.info?.id)
                            .execute(object : MyStringCallBack() {
                                override fun onSuccess(body: String) {
                                    dialog.dismiss()
                                }
                            })
                    }
                }
            dialog.show()
        }
    }
}
