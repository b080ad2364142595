/*
 * Lets the user publish a post: pick images shown in a 3-column grid, write a description, choose
 * a category, then submit one multipart request. imageList is the shared state. The gallery picker
 * refills it, PhotoActivity's result replaces it, and fabu reads each item's compressPath. The
 * category comes back from ClassActivity into className and tvLeibie. The three result launchers
 * are property initialisers, because the Activity Result API requires registration before the
 * activity is started.
 */
package com.zalvavia.meizuo.activity

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.UpLoadImageAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivityUpLoadImageBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts
import com.zalvavia.meizuo.utils.GlideEngine
import com.alibaba.fastjson.JSONObject
import java.io.File
import java.io.Serializable

class UpLoadImageActivity: BaseActivity<ActivityUpLoadImageBinding>() {
    lateinit var adapter: UpLoadImageAdapter
    /**
     * Also passed to the picker as preselection, so reopening the gallery keeps the current picks
     * checked.
     */
    var imageList :MutableList<LocalMedia> = ArrayList()
    /**
     * Stays empty until ClassActivity returns a title; fabu refuses to submit while it is empty.
     */
    var className = ""
    override fun getViewBinding(): ActivityUpLoadImageBinding {
        return ActivityUpLoadImageBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.btnCommit.setOnClickListener(this)
        binding.rlLeibie.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.recyclerview.layoutManager = GridLayoutManager(this,3)
        adapter = UpLoadImageAdapter(imageList,this)
        binding.recyclerview.adapter = adapter
        // Tapping an image opens PhotoActivity with the whole list and the tapped index. The add
        // tile first asks for storage read permission.
        adapter.onItemClickListener = (object : UpLoadImageAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(this@UpLoadImageActivity, PhotoActivity::class.java)
                intent.putExtra("list",imageList as Serializable)
                intent.putExtra("position",position)
                todelete.launch(intent)
            }

            override fun addImage() {
                toPermissionsActivity.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }

        })
    }

    val todelete =registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) {
        // The returned "list" extra replaces imageList entirely, so the adapter is given the new
        // list object.
        imageList.clear()
        imageList = it.data!!.getSerializableExtra("list") as MutableList<LocalMedia>
        adapter.setList(imageList)
    }

    private fun selectorPhoto() {
        // Only images are offered. Compression at quality 80 fills compressPath, which fabu
        // uploads.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionData(imageList)
            .isCompress(true)
            .compressQuality(80)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>) {
                    // Refilled in place, so imageList keeps the same object while matching the
                    // picker's full result.
                    imageList.clear()
                    for (localMedia in result) {
                        imageList.add(localMedia)
                    }
                    adapter.setList(imageList)
                }

                override fun onCancel() {

                }
            })
    }

    override fun initData() {

    }


    override fun onClick(v: View) {
        if (v.id == R.id.btn_commit){
            fabu()
        }else if (v.id == R.id.rl_leibie){
            val intent = Intent(this, ClassActivity::class.java)
            toClassActivity.launch(intent)
        }else if (v.id == R.id.iv_back){
            finish()
        }
    }

    private fun fabu(){
        // Checks the description first, then the category. An empty image list is not rejected
        // here and is sent as zero files.
        if (binding.etContent.text.isEmpty()){
            ToastUtils.showShort("请填写说明")
            return
        }
        if (className.isEmpty()){
            ToastUtils.showShort("请选择分类")
            return
        }
        val list:MutableList<File> = ArrayList()
        for (localMedia in imageList) {
            list.add(File(localMedia.compressPath))
        }
        val params = HttpParams()
        params.put("title",binding.etContent.text.toString())
        // Sends the displayed category text, which holds the same title as className.
        params.put("category",binding.tvLeibie.text.toString())
        params.put("token", MyApplication.token)
        params.put("key", Contacts.MANGTU)
        OkGo.post<String>(ApiClient.savePub)
            .params(params)
            .addFileParams("img",list)
            .isMultipart(true)
            .execute(object : MyStringCallBack(this,true){
                override fun onSuccess(body: String) {
                    val bean = JSONObject.parseObject(body, BaseBean::class.java)
                    // On success, shows the server's info message and closes the screen.
                    ToastUtils.showShort(bean.info)
                    finish()
                }
            })
    }

    val toPermissionsActivity = registerForActivityResult(ActivityResultContracts.RequestPermission()){
        // A denied permission does nothing, so the gallery only opens once permission is granted.
        if (it){
            selectorPhoto()
        }
    }
    val toClassActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) {
        // If ClassActivity returns no data, both the label and className become empty, and
        // submission is blocked again.
        binding.tvLeibie.text = it.data?.getStringExtra("title")
        className = it.data?.getStringExtra("title") ?: ""
    }

}
