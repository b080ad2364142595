/*
 * Shows the detail page for one post. On start it sends two POSTs keyed by the "id" intent extra:
 * one fills in the author, text, counters, toggle icons and an image grid, and the other loads the
 * comment list. The parsed detail response is kept in bean. The isLike, isCollect and isFollow
 * flags mirror its state, and onClick reads them to decide which request to send. Each toggle's
 * success callback flips its flag, adjusts the counter stored in bean and restyles the view. Those
 * toggles and posting a comment read ids from bean, so they rely on the detail response having
 * arrived.
 */
package com.zalvavia.meizuo.activity

import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.DetailCommentAdapter
import com.zalvavia.meizuo.adapter.ImageAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.DetailBean
import com.zalvavia.meizuo.bean.DetailPinglunBean
import com.zalvavia.meizuo.databinding.ActivityDetailBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.bean.ShareBean
import com.zalvavia.meizuo.utils.ShareUtil
import com.zalvavia.meizuo.utils.share.BottomDialog

class DetailActivity : BaseActivity<ActivityDetailBinding>() {

    /**
     * Created in initView, which must run before the comment request's callback calls setList on
     * it.
     */
    lateinit var detailCommentAdapter: DetailCommentAdapter
    lateinit var imageAdapter: ImageAdapter
    /**
     * Backing list handed to the comment adapter at creation; the review callback replaces this
     * reference with the response's list and passes the new list through setList.
     */
    var pinglunList: MutableList<DetailPinglunBean.InfoBean.ListItemsBean> = ArrayList()
    /**
     * Like, collect and follow flags use 1 for active and any other value for inactive. They stay
     * 0 until the detail response seeds them, so a tap before then takes the "do" branch.
     */
    var isLike = 0
    var isFollow = 0
    var isCollect = 0
    /**
     * Null until the detail response is parsed; several later callbacks dereference it with !!.
     */
    var bean: DetailBean? = null

    override fun getViewBinding(): ActivityDetailBinding {
        return ActivityDetailBinding.inflate(layoutInflater)
    }

    /**
     * Every listed view routes its clicks to this activity's onClick, which dispatches on the view
     * id.
     */
    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        binding.imageIcon.setOnClickListener(this)
        binding.tvFollow.setOnClickListener(this)
        binding.tvCollectNo.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.tvLickNo.setOnClickListener(this)
        binding.ivLike.setOnClickListener(this)
        binding.tvInput.setOnClickListener(this)

        binding.recyclerviewLun.layoutManager = LinearLayoutManager(context)
        detailCommentAdapter = DetailCommentAdapter(pinglunList)
        binding.recyclerviewLun.adapter = detailCommentAdapter
    }

    override fun initData() {
        // The extra may be null if the caller did not set it; whatever it holds is sent as refId
        // to both requests below.
        val id = intent.getStringExtra("id")
        OkGo.post<String>(ApiClient.detailZixun)
            .params("page", "0")
            .params("refId", id)
            .execute(object : MyStringCallBack(this@DetailActivity, true) {
                override fun onSuccess(body: String) {
                    bean = JSONObject.parseObject(body, DetailBean::class.java)
                    val info = bean!!.info
                    binding.apply {
                        imageIcon.setImageURI(info.userAvar)
                        tvName.text = info.userName
                        tvJob.text = info.fAddtime
                        tvContent.text = info.title
                        // The same "评论 N" format is written again after a comment is posted, using
                        // the incremented count in bean.
                        tvPinglun.text = "评论 ${info.pinglunshu}"
                        tvLickNo.text = info.dianzanshu.toString()
                        tvCollectNo.text = info.shoucangshu.toString()
                    }
                    // Copied into fields so onClick can choose the action, and the toggle
                    // callbacks can overwrite them without re-reading the response.
                    isLike = info.isLike
                    isCollect = info.isStore
                    isFollow = info.isFollow
                    if (info.isLike == 1) {
                        binding.ivLike.setImageResource(R.drawable.fill_heart)
                    } else {
                        binding.ivLike.setImageResource(R.drawable.icon_heart_black)
                    }
                    if (info.isStore == 1) {
                        binding.ivCollect.setImageResource(R.drawable.icon_star_2)
                    } else {
                        binding.ivCollect.setImageResource(R.drawable.icon_star_black)
                    }
                    // The followed and not-followed styles here match those set by doFollow and
                    // doNoFollow, so the button looks the same whichever path set it.
                    if (info.isFollow == 1) {
                        binding.tvFollow.setBackgroundResource(R.drawable.shape_home_follow_bg_no)
                        binding.tvFollow.setTextColor(context!!.resources.getColor(R.color.text_d0))
                        binding.tvFollow.text = "已关注"
                    } else {
                        binding.tvFollow.setBackgroundResource(R.drawable.shape_home_follow_bg)
                        binding.tvFollow.setTextColor(context!!.resources.getColor(R.color.theme_color))
                        binding.tvFollow.text = "关注"
                    }
                    //列表
                    var spanCount = 0
                    // Column count depends on the image count: 1 image gives 1 column, 2 to 4 give
                    // 2, and anything else gives 3, including an empty list. For example, 4 images
                    // form a 2x2 grid and 6 images form two rows of 3.
                    if (info.imgurlList.size == 1) {   //一个时
                        spanCount = 1
                    } else if (info.imgurlList.size > 1 && info.imgurlList.size < 5) {
                        spanCount = 2
                    } else {
                        spanCount = 3
                    }
                    // Vertical scrolling is turned off, so the grid lays out all its rows and does
                    // not scroll on its own.
                    binding.recyclerviewImage.layoutManager = object : GridLayoutManager(context, spanCount) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    imageAdapter = ImageAdapter(info.imgurlList)
                    imageAdapter.setOnItemClickListener { adapter, view, position ->
                        val intent = Intent(this@DetailActivity, ImageActivity::class.java)
                        // The cast requires the parsed list to be an ArrayList at runtime. The
                        // counters are passed as they stand now, not as later changed by the
                        // toggles.
                        intent.putStringArrayListExtra("list", info.imgurlList as ArrayList<String>)
                        intent.putExtra("dianzan", info.dianzanshu)
                        intent.putExtra("shoucang", info.shoucangshu)
                        intent.putExtra("pinglun", info.pinglunshu)
                        intent.putExtra("position", position)
                        startActivity(intent)
                    }
                    binding.recyclerviewImage.adapter = imageAdapter
                }

            })

        // Runs concurrently with the detail request, so either may finish first. This callback
        // uses only its own response and does not touch bean.
        OkGo.post<String>(ApiClient.listReview).params("page", "0").params("refId", id)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    val bean = JSONObject.parseObject(body, DetailPinglunBean::class.java)
                    val infoBean = bean.info
                    // Replaces the field's reference; the adapter gets the new list through
                    // setList.
                    pinglunList = infoBean.listItems
                    detailCommentAdapter.setList(pinglunList)
                }
            })

    }

    /**
     * The like, collect and follow branches each pick between two methods by reading the flag as
     * it is at tap time.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_input -> {
                doPinglun()
            }
            // The heart icon and its count text share one toggle.
            R.id.iv_like, R.id.tv_lick_no -> {
                if (isLike == 1) {
                    doNoLike()
                } else {
                    doLike()
                }
            }
            R.id.tv_collect_no, R.id.iv_collect -> {
                if (isCollect == 1) {
                    doNoCollect()
                } else {
                    doCollect()
                }
            }
            R.id.tv_follow -> {
                if (isFollow == 1) {
                    doNoFollow()
                } else {
                    doFollow()
                }
            }
            R.id.iv_share -> {
                // Bottom sheet built from the share menu; each item tap starts the flow below.
                val dialog = BottomDialog(this)
                dialog.title("分享到").layout(1).orientation(1)
                    .inflateMenu(R.menu.menu_share)
                    .itemClick {
                        // Share info is fetched on every tap. Inside the callback, it is the
                        // tapped menu item: the title "微信" selects the "weChat" target and any
                        // other item selects "friends".
                        OkGo.post<String>(ApiClient.getShareInfo).execute(object : MyStringCallBack() {
                            override fun onSuccess(body: String) {
                                val bean = JSONObject.parseObject(body, ShareBean::class.java)
                                if (it.title == "微信") {
                                    ShareUtil.toShareWeb(
                                        MyApplication.api, this@DetailActivity, "weChat",
                                        bean.info.url, bean.info.title, bean.info.content, bean.info.imgurl
                                    )
                                } else {
                                    ShareUtil.toShareWeb(
                                        MyApplication.api, this@DetailActivity, "friends",
                                        bean.info.url, bean.info.title, bean.info.content, bean.info.imgurl
                                    )
                                }
                            }
                        })
                        // The dialog is dismissed only from this callback. When the user is not
                        // logged in, no share is recorded and the dialog stays open after a tap.
                        if (MyApplication.isLogin()) {
                            // If the detail response has not arrived, bean?.info?.id evaluates to
                            // null and is sent as refId.
                            OkGo.post<String>(ApiClient.addShare).params("refId", bean?.info?.id)
                                .execute(object : MyStringCallBack() {
                                    override fun onSuccess(body: String) {
                                        dialog.dismiss()
                                    }
                                })
                        }
                    }.show()
            }
        }
    }

    /**
     * Opens a one-line comment popup above the input bar, shows the keyboard for it, and posts the
     * text when the publish button is tapped.
     */
    fun doPinglun() {
        val contentView = layoutInflater.inflate(R.layout.popup_pinglun, null)
        val et_input = contentView.findViewById<EditText>(R.id.et_input)
        val tv_fabu: TextView = contentView.findViewById(R.id.tv_fabu)
        // Full screen width and 60dp high.
        val pop = PopupWindow(contentView, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(60f))
        // The popup needs the input method and resizes with the soft keyboard, so the input row
        // stays above the keyboard.
        pop.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        pop.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        pop.isTouchable = true
        // 设置允许在外点击消失
        pop.isOutsideTouchable = true
        // Focusable so the EditText inside the popup can take keyboard input.
        pop.isFocusable = true
        // 显示弹窗的位置
        pop.showAtLocation(binding.tvInput, Gravity.BOTTOM, 0, 0)
        // Every dismissal, whether by outside touch, publish or back, hides the keyboard.
        pop.setOnDismissListener(PopupWindow.OnDismissListener { KeyboardUtils.hideSoftInputByToggle(this@DetailActivity) })
        pop.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // 这里如果返回true的话，touch事件将被拦截
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    KeyboardUtils.hideSoftInputByToggle(this@DetailActivity)
                    pop.dismiss()
                    return true
                }
                return false
            }
        })
        // The text is sent as entered, with no empty check.
        tv_fabu.setOnClickListener {
            OkGo.post<String>(ApiClient.addReview).params("refId", bean?.info?.id)
                .params("content", et_input.text.toString())
                .execute(object : MyStringCallBack() {
                    override fun onSuccess(body: String) {
                        val myBean = JSONObject.parseObject(body, BaseBean::class.java)
                        ToastUtils.showShort(myBean.info)
                        KeyboardUtils.hideSoftInputByToggle(this@DetailActivity)
                        pop.dismiss()
                        // Only the local count and its label are updated, for example from 12 to
                        // 13; the comment list is not reloaded here.
                        bean!!.info.pinglunshu = bean!!.info.pinglunshu + 1
                        binding.tvPinglun.text = "评论 ${bean!!.info.pinglunshu}"
                    }
                })
        }
        // Called after the popup is shown, so the keyboard opens straight onto the input field.
        KeyboardUtils.showSoftInput(et_input)
    }

    /**
     * Uses the author's userId as refId, not the post id used by the like and collect calls.
     */
    fun doFollow() {
        OkGo.post<String>(ApiClient.addFollow).params("refId", bean?.info?.userId)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    val myBean = JSONObject.parseObject(body, BaseBean::class.java)
                    ToastUtils.showShort(myBean.info)
                    isFollow = 1
                    binding.tvFollow.setBackgroundResource(R.drawable.shape_home_follow_bg_no)
                    binding.tvFollow.setTextColor(context!!.resources.getColor(R.color.text_d0))
                    binding.tvFollow.text = "已关注"
                }
            })
    }

    /**
     * Posts exactly the same endpoint and parameters as doFollow; only the local result differs,
     * setting the flag to 0 and restoring the unfollowed style.
     */
    fun doNoFollow() {
        OkGo.post<String>(ApiClient.addFollow).params("refId", bean?.info?.userId)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    val myBean = JSONObject.parseObject(body, BaseBean::class.java)
                    ToastUtils.showShort(myBean.info)
                    isFollow = 0
                    binding.tvFollow.setBackgroundResource(R.drawable.shape_home_follow_bg)
                    binding.tvFollow.setTextColor(context!!.resources.getColor(R.color.theme_color))
                    binding.tvFollow.text = "关注"
                }
            })
    }

    /**
     * On success the collect count goes up by one in bean and on screen, for example from 7 to 8,
     * and the star turns filled.
     */
    fun doCollect() {
        OkGo.post<String>(ApiClient.addStore).params("refId", bean?.info?.id)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    val myBean = JSONObject.parseObject(body, BaseBean::class.java)
                    ToastUtils.showShort(myBean.info)
                    bean!!.info.shoucangshu = bean!!.info.shoucangshu + 1
                    binding.tvCollectNo.text = bean!!.info.shoucangshu.toString()
                    isCollect = 1
                    binding.ivCollect.setImageResource(R.drawable.icon_star_2)
                }
            })
    }

    /**
     * Sends the same request as doCollect; on success the count goes down by one, for example from
     * 8 to 7, and the flag returns to 0.
     */
    fun doNoCollect() {
        OkGo.post<String>(ApiClient.addStore).params("refId", bean?.info?.id)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    val myBean = JSONObject.parseObject(body, BaseBean::class.java)
                    ToastUtils.showShort(myBean.info)
                    bean!!.info.shoucangshu = bean!!.info.shoucangshu - 1
                    binding.tvCollectNo.text = bean!!.info.shoucangshu.toString()
                    isCollect = 0
                    binding.ivCollect.setImageResource(R.drawable.icon_star_black)
                }
            })

    }

    /**
     * The flag, icon and count are updated before the body is parsed for the toast message, so
     * they change even if parsing then throws.
     */
    fun doLike() {
        OkGo.post<String>(ApiClient.addLike).params("refId", bean?.info?.id)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    isLike = 1
                    binding.ivLike.setImageResource(R.drawable.fill_heart)
                    bean!!.info.dianzanshu = bean!!.info.dianzanshu + 1
                    binding.tvLickNo.text = bean!!.info.dianzanshu.toString()
                    val myBean = JSONObject.parseObject(body, BaseBean::class.java)
                    ToastUtils.showShort(myBean.info)
                }
            })
    }

    /**
     * Sends the same endpoint as doLike. Unlike the other toggles, it reads bean with !!, so it
     * needs the detail response to have arrived.
     */
    fun doNoLike() {
        OkGo.post<String>(ApiClient.addLike).params("refId", bean!!.info.id)
            .execute(object : MyStringCallBack() {
                override fun onSuccess(body: String) {
                    isLike = 0
                    binding.ivLike.setImageResource(R.drawable.icon_heart_black)
                    bean!!.info.dianzanshu = bean!!.info.dianzanshu - 1
                    binding.tvLickNo.text = bean!!.info.dianzanshu.toString()
                    val myBean = JSONObject.parseObject(body, BaseBean::class.java)
                    ToastUtils.showShort(myBean.info)
                }
            })
    }
}
