/*
 * Edits the signed-in user's profile: avatar, sex, birthday, nickname and qianming. initView fills
 * the form from the values cached in MyApplication. The avatar, sex and birthday rows open pickers
 * that write back into the views and into the localMedia and sex fields. Saving reads those views
 * and fields, posts only the non-empty ones to the server, and stores what the server returns
 * through Contacts. It then broadcasts the update and closes the screen.
 */
package com.zalvavia.meizuo.activity

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.gzuliyujiang.wheelpicker.BirthdayPicker
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.UpDataUserInfoBean
import com.zalvavia.meizuo.databinding.ActivityUserUpdateBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts
import com.zalvavia.meizuo.utils.GlideEngine
import com.zalvavia.meizuo.utils.Utils
import com.zalvavia.meizuo.view.MySexPicker

import java.io.File

class UserUpdateActivity : BaseActivity<ActivityUserUpdateBinding>() {

    override fun getViewBinding(): ActivityUserUpdateBinding {
        return ActivityUserUpdateBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.rlIcon.setOnClickListener(this)
        binding.tvSex.setOnClickListener(this)
        binding.tvBirthday.setOnClickListener(this)
        binding.tvSave.setOnClickListener(this)

        binding.tvBirthday.text = MyApplication.birthday
        // Cached sex "1" shows 男 and "0" shows 女. Any other value, including null, leaves the text
        // empty and sex at -1, which keeps sex out of the save request.
        if (MyApplication.sex == "1") {
            binding.tvSex.text = "男"
            sex = 1
        } else if (MyApplication.sex == "0") {
            binding.tvSex.text = "女"
            sex = 0
        } else {
            sex = -1
            binding.tvSex.text = ""
        }
        binding.etName.setText(MyApplication.nickName)
        binding.etQianming.setText(MyApplication.qianming)
        Utils.displayIcon(MyApplication.imageUrl, binding.ivIcon,
            SizeUtils.dp2px(100f), SizeUtils.dp2px(100f))
    }

    override fun initData() {
    }

    /**
     * localMedia holds the cropped pick until save, and sex holds the number sent to the server,
     * set from the cache or from the picker position.
     */
    var localMedia: LocalMedia? = null
    var sex = -1
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.rl_icon -> {
                // Opens a single-image gallery that compresses at quality 80, crops to a square
                // and returns straight after one choice.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true)
                    .maxSelectNum(1)
                    .isCompress(true)
                    .compressQuality(80)
                    .isEnableCrop(true)
                    .withAspectRatio(1, 1)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: List<LocalMedia>) {
                            if (result.isNotEmpty() && result.size > 0) {
                                // The compressed file is both previewed here and uploaded on save,
                                // so the preview matches what is sent.
                                binding.ivIcon.setImageURI("file://" + result[0].compressPath)
                                localMedia = result[0]
                            }
                        }

                        override fun onCancel() {}
                    })
            }
            R.id.tv_sex -> {
                val picker = MySexPicker(this)
                picker.setOnOptionPickedListener { position, item ->
                    binding.tvSex.text = item as String
                    // The position is sent as sex unchanged, so the picker's item order decides
                    // the code the server gets.
                    sex = position
                }
                picker.show()
            }
            R.id.tv_birthday -> {
                val picker = BirthdayPicker(this)
                picker.setDefaultValue(1991, 11, 11)
                // Month and day are not zero-padded: year 2000, month 3, day 5 gives "2000-3-5",
                // and this text is what save sends as birthday.
                picker.setOnDatePickedListener { year, month, day ->
                    binding.tvBirthday.text = "$year-$month-$day"
                }
                picker.show()
            }
            R.id.tv_save -> {
                Contacts.getLogin()
                var params = HttpParams()
                // The image goes up as a file part only when a picture was chosen on this screen.
                if (null != localMedia) {
                    if (localMedia!!.compressPath.isNotEmpty() && localMedia!!.compressPath.isNotEmpty()) {
                        params.put("img", File(localMedia!!.compressPath))
                    }
                }

                // Each field is added only when its view is non-empty, so cleared fields are left
                // out of the request rather than sent blank.
                if (binding.tvBirthday.text.isNotEmpty()) {
                    params.put("birthday", binding.tvBirthday.text.toString())
                }

                if (binding.tvSex.text.isNotEmpty()) {
                    params.put("sex", sex)
                }

                if (binding.etName.text.isNotEmpty()) {
                    params.put("nickName", binding.etName.text.toString())
                }

                if (binding.etQianming.text.isNotEmpty()) {
                    params.put("qianming", binding.etQianming.text.toString())
                }
                OkGo.post<String>(ApiClient.updateUser)
                    .params(params)
                    .execute(object : MyStringCallBack(this@UserUpdateActivity, true) {
                        override fun onSuccess(body: String) {
                            // The local copies are refreshed from the server's reply, not from the
                            // form. Sex is stored as text so that it matches the "1"/"0" checks in
                            // initView.
                            val data = JSONObject.parseObject(body, UpDataUserInfoBean::class.java)
                            Contacts.saveBirthday(data.info.birthday)
                            Contacts.saveIconUrl(data.info.thumbnailUrl)
                            Contacts.saveNickName(data.info.nickName)
                            Contacts.saveQianming(data.info.qianming)
                            Contacts.saveSex(data.info.sex.toString())
                            ToastUtils.showShort("修改成功")
                            // The broadcast lets any receiver registered for UPDATA_ACTION learn
                            // of the change before this screen closes.
                            sendBroadcast(Intent(Contacts.UPDATA_ACTION))
                            finish()
                        }
                    })
            }
        }
    }
}
