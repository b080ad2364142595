/*
 * Shows the user's profile page and keeps it in step with login state. On each start it wires the
 * click targets and fills the views from stored profile values or resets them to a signed-out
 * look. A broadcast receiver registered when the view is created listens for login, update and
 * logout actions. A login action triggers a server fetch that also fills the like, follow and fan
 * counts. Most entries open other screens only after checkLogin() passes. Logout blanks the stored
 * profile and broadcasts the logout action, which this fragment's own receiver answers by clearing
 * the views.
 */
package com.zalvavia.meizuo.fragment

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SizeUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.activity.BrowsHistoryActivity
import com.zalvavia.meizuo.activity.CollectActivity
import com.zalvavia.meizuo.activity.FeedBackActivity
import com.zalvavia.meizuo.activity.LikeActivity
import com.zalvavia.meizuo.activity.MyFollowRenActivity
import com.zalvavia.meizuo.activity.MyWorkActivity
import com.zalvavia.meizuo.activity.SettingActivity
import com.zalvavia.meizuo.activity.UserUpdateActivity
import com.zalvavia.meizuo.base.BaseFragment
import com.zalvavia.meizuo.bean.LoginBean
import com.zalvavia.meizuo.bean.MyInfoBean
import com.zalvavia.meizuo.bean.ShareBean
import com.zalvavia.meizuo.databinding.FragmentPersonalBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts
import com.zalvavia.meizuo.utils.ShareUtil
import com.zalvavia.meizuo.utils.Utils
import com.zalvavia.meizuo.utils.share.BottomDialog
import com.zalvavia.meizuo.utils.share.Item

class PersonalFragment :
    BaseFragment<FragmentPersonalBinding>() {
    /**
     * Assigned only in lazyInit's success callback; as a lateinit property it holds no value until
     * the first response has been parsed.
     */
    lateinit var bean: MyInfoBean
    companion object {
        @JvmStatic
        fun newInstance(): PersonalFragment {
            // The arguments bundle is empty; the fragment reads all its data from stored login
            // values or from the server.
            val args = Bundle()
            val fragment = PersonalFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPersonalBinding {
        // Passing false leaves attaching the inflated view to the fragment machinery; the
        // container only supplies layout parameters.
        return FragmentPersonalBinding.inflate(inflater, container, false)
    }
    /**
     * Each action leads to a different refresh. A login fetches the full profile with counts from
     * the server. An update redraws only from stored values. A logout resets to the signed-out
     * state.
     */
    private val mMyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The filter only admits intents carrying one of the three actions, so an action is
            // present here.
            val action = intent.action!!
            if (action == Contacts.LOGIN_ACTION) {
                lazyInit()
            } else if (action == Contacts.UPDATA_ACTION) {
                setData()
            } else if (action == Contacts.LOGOUT_ACTION) {
                setNoData()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册广播   Contacts.LOGIN_ACTION用于识别登录成功
        val filter = IntentFilter(Contacts.LOGIN_ACTION)
        //可以添加多个action
        filter.addAction(Contacts.UPDATA_ACTION)
        filter.addAction(Contacts.LOGOUT_ACTION)
        // If the fragment has no context yet, nothing is registered. The matching unregister
        // happens in onDestroy.
        context?.registerReceiver(mMyReceiver, filter)


    }
    override fun onStart() {
        super.onStart()
        binding.tvUserName.setOnClickListener(this)
        binding.ivUserIcon.setOnClickListener(this)
        binding.llGetZan.setOnClickListener(this)
        binding.llFollow.setOnClickListener(this)
        binding.llFans.setOnClickListener(this)
        binding.llMyWork.setOnClickListener(this)
        binding.llLike.setOnClickListener(this)
        binding.llCollect.setOnClickListener(this)
        binding.llHistroy.setOnClickListener(this)
        binding.rlClearCacha.setOnClickListener(this)
        binding.rlFeedback.setOnClickListener(this)
        binding.rlShare.setOnClickListener(this)
        binding.rlMoreSetting.setOnClickListener(this)
        binding.btnLogout.setOnClickListener(this)
        // Running on every start means that returning from another screen redraws the header from
        // whatever values are stored at that moment.
        if (MyApplication.isLogin()) {
            setData()
        } else {
            setNoData()
        }
    }
    /**
     * Reads only locally stored values, so the like, follow and fan counts keep whatever text they
     * already show. The logout button is shown even when the stored login carries no info.
     */
    private fun setData() {
        if (Contacts.getLogin().info != null) {
            binding.ivUserIcon.setImageURI(Contacts.getIconUrl())
            binding.tvUserName.setText(Contacts.getNickName())
            binding.tvUserDetail.setText(Contacts.getQianming())
        }
        binding.btnLogout.visibility= View.VISIBLE
    }
    /**
     * Restores the signed-out look: default avatar at 80dp square, the "not logged in" label,
     * empty signature, zero counts and a hidden logout button.
     */
    private fun setNoData(){
        Utils.displayIcon("res://com.zalvavia.meizuo/${R.drawable.icon_default_avatar}", binding.ivUserIcon,SizeUtils.dp2px(80f),
            SizeUtils.dp2px(80f))
        binding.tvUserName.setText("未登录")
        binding.tvUserDetail.setText("")
        binding.tvGetZan.setText("0")
        binding.tvFollow.setText("0")
        binding.tvFans.setText("0")
        binding.btnLogout.visibility=View.GONE
    }
    /**
     * Does nothing when signed out. Otherwise it posts to the profile endpoint, parses the reply
     * into bean, and fills every header view, including the three counts that setData leaves
     * untouched.
     */
    override fun lazyInit() {
        if (MyApplication.isLogin()) {
            OkGo.post<String>(ApiClient.myInfo)
                .params("page", "0")
                .execute(object : MyStringCallBack() {
                    override fun onSuccess(body: String) {
                        bean = JSONObject.parseObject(
                            body,
                            MyInfoBean::class.java
                        )
                        binding.ivUserIcon.setImageURI(bean.info.thumbnailUrl)
                        binding.tvUserName.text = bean.info.nickName
                        binding.tvUserDetail.text = bean.info.qianming
                        binding.tvGetZan.text = bean.info.score.toString()
                        binding.tvFollow.text = bean.info.guanzhu.toString()
                        binding.tvFans.text = bean.info.fensi.toString()
                        binding.btnLogout.visibility= View.VISIBLE
                    }
                })
        }
    }

    /**
     * Most entries return early when checkLogin() is false. Feedback, settings and cache clearing
     * work without login. The user name, like count and fans entries do nothing beyond that check.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_user_name -> if (!checkLogin()) return
            R.id.iv_user_icon -> {
                if (!checkLogin()) return
                startActivity(UserUpdateActivity::class.java)
            }
            R.id.ll_get_zan -> if (!checkLogin()) return
            R.id.ll_follow -> {
                if (!checkLogin()) return
                startActivity(MyFollowRenActivity::class.java)
            }
            R.id.ll_fans -> if (!checkLogin()) return
            R.id.ll_my_work -> {
                if (!checkLogin()) return
                startActivity(MyWorkActivity::class.java)
            }
            R.id.ll_like -> {
                if (!checkLogin()) return
                startActivity(LikeActivity::class.java)
            }
            R.id.ll_collect -> {
                if (!checkLogin()) return
                startActivity(CollectActivity::class.java)
            }
            R.id.ll_histroy -> {
                if (!checkLogin()) return
                startActivity(BrowsHistoryActivity::class.java)
            }
            R.id.rl_clear_cacha -> {
                // Only the positive button clears anything. The null negative listener simply
                // closes the dialog.
                AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("是否清除缓存")
                    .setPositiveButton("清除",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                val imagePipeline = Fresco.getImagePipeline()
                                imagePipeline.clearMemoryCaches()
                                imagePipeline.clearDiskCaches()
                                imagePipeline.clearCaches()
                                // The size label is set to "0M" directly rather than measured
                                // after clearing.
                                binding.tvCache.text = "0M"
                            }
                        }).setNegativeButton("取消", null).create().show()
            }
            R.id.rl_feedback -> {
                startActivity(FeedBackActivity::class.java)
            }
            R.id.rl_share -> {
                if (!checkLogin()) return
                // Each tap on a menu item fetches fresh share data from the server before sharing,
                // so no share happens if that request does not succeed.
                BottomDialog(context)
                    .title("分享到")
                    .layout(1)
                    .orientation(1)
                    .inflateMenu(R.menu.menu_share)
                    .itemClick { item: Item ->
                        OkGo.post<String>(ApiClient.getShareInfo)
                            .execute(object : MyStringCallBack() {
                                override fun onSuccess(body: String) {
                                    var bean: ShareBean =
                                        JSONObject.parseObject(
                                            body,
                                            ShareBean::class.java
                                        )
                                    // The branch depends only on the item's title. A tap on "微信"
                                    // targets "weChat", and any other item in the share menu, for
                                    // example a moments entry, targets "friends".
                                    if (item.title == "微信") {
                                        ShareUtil.toShareWeb(
                                            MyApplication.api,
                                            mContext,
                                            "weChat",
                                            bean.info.url,
                                            bean.info.title, bean.info.content, bean.info.imgurl
                                        )
                                    } else {
                                        ShareUtil.toShareWeb(
                                            MyApplication.api,
                                            mContext,
                                            "friends",
                                            bean.info.url,
                                            bean.info.title, bean.info.content, bean.info.imgurl
                                        )
                                        // 调用微信接口去分享消息
                                    }

                                }
                            })

                    }
                    .show()
            }
            R.id.rl_more_setting -> {

                startActivity(SettingActivity::class.java)
            }
            // Each stored profile string and the token are blanked, and the stored login is
            // replaced by an empty LoginBean before the broadcast goes out. This order means any
            // listener handling the logout already sees the cleared values.
            R.id.btn_logout->{
                if (!checkLogin()) return
                Contacts.saveBirthday("")
                Contacts.saveIconUrl("")
                Contacts.saveNickName("")
                Contacts.saveQianming("")
                Contacts.saveSex("")
                Contacts.saveToken("")
                Contacts.saveLogin(LoginBean())

                val intent = Intent(Contacts.LOGOUT_ACTION)
                // This fragment's own receiver picks up the broadcast and calls setNoData. Any
                // other receiver registered for the same action is told as well.
                context?.sendBroadcast(intent)



            }
        }
    }
    /**
     * Unregisters the receiver that onViewCreated registered, so it stops getting broadcasts once
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        context?.unregisterReceiver(mMyReceiver)
    }

}
