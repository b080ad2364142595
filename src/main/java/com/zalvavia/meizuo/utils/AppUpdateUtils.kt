/*
 * Checks the server for a newer app version and, if one applies, takes the user from a prompt
 * dialog through the storage permission request to an APK download and install. checkVersion posts
 * the version and device data, decodes the reply and compares versions with isUpdateForVersion. An
 * accepted prompt calls checkPermission, which calls downloadApp once permission is held.
 * downloadApp creates the shared progress dialog field when the download starts and dismisses it
 * on success or finish.
 */
package com.zalvavia.meizuo.utils

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.zalvavia.meizuo.bean.VersionBean
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.view.MyProgressDialog
import java.io.File
import java.util.Locale

class AppUpdateUtils(var context: Context, var fragmentManager: FragmentManager) {

    /**
     * Assigned anew in each download's onStart; reading it before any download has started throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: MyProgressDialog

    fun checkVersion(){
        checkVersion(true)
    }

    /**
     * isShowTip only controls the toast for the no-update cases; update prompts appear either way.
     */
    fun checkVersion(isShowTip:Boolean) {
        val deviceId = DeviceUtils.getUniqueDeviceId()
        val version =   AppUtils.getAppVersionName()
        // The rand parameter is built from a fixed prefix plus the device id and is sent
        // lowercased.
        val rand = MD5.MD5Encode("Mangtu" + deviceId)
        OkGo.post<String>(ApiClient.getAppVersion).apply {
            params("version", version)
            params("deviceType", 1)
            params("deviceId", deviceId)
            params("rand", rand.lowercase(Locale.ROOT))
        }.execute(object :MyStringCallBack(){
            override fun onSuccess(body: String) {
                // Only the info field of the BaseBean reply goes through Des3Util.decode; that
                // result is what gets parsed into VersionBean.
                var des = Des3Util.decode(JSONObject.parseObject(body, BaseBean::class.java).info)
                val versionBean = JSONObject.parseObject(des, VersionBean::class.java)

                // A prompt appears only when versionCode is newer than the installed version name
                // and status is 1 or 2; any other status falls through to the toast.
                if (isUpdateForVersion(versionBean.versionCode,version)){
                    if(versionBean.status == 1){
                        AlertDialog.Builder(context).setTitle("提示").setMessage("有最新版本，是否更新").
                        setNegativeButton("取消",null).setPositiveButton("更新",
                            object : DialogInterface.OnClickListener{
                                override fun onClick(
                                    di: DialogInterface?,
                                    which: Int
                                ) {
                                    var url = versionBean.url
                                    checkPermission(url)
                                }
                            }).create().show()
                    }else if(versionBean.status ==2){
                        // Status 2 builds a prompt that cannot be cancelled and has only the
                        // update button, unlike status 1, which also has a cancel button.
                        AlertDialog.Builder(context).setTitle("提示").setMessage("有最新版本，是否更新").
                        setCancelable(false).setPositiveButton("更新",
                            object : DialogInterface.OnClickListener{
                                override fun onClick(
                                    di: DialogInterface?,
                                    which: Int
                                ) {
                                    var url = versionBean.url
                                    checkPermission(url)
                                }
                            }).create().show()
                    }else{
                        if (isShowTip){
                            ToastUtils.showShort("当前版本已是最新版本")
                        }

                    }
                }else{
                    if (isShowTip){
                        ToastUtils.showShort("当前版本已是最新版本")
                    }
                }
            }

        })
    }



    /**
     * Downloads at once if both storage permissions are already held; otherwise requests them,
     * downloads only on grant and shows a toast on denial.
     */
    fun checkPermission(url:String){
        if(PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            downloadApp(url)
        }else{
            PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(object :
                PermissionUtils.FullCallback {
                override fun onGranted(granted: List<String>) {
                    downloadApp(url)
                }

                override fun onDenied(
                    deniedForever: MutableList<String>,
                    denied: MutableList<String>
                ) {
                    ToastUtils.showShort("没有权限，下载失败")
                }

            }).request()
        }

    }

    private fun downloadApp(url:String) {
        // Saves the download under the fixed file name passed to FileCallback, then hands that
        // file to the installer on success.
        OkGo.post<File>(url).execute(object :FileCallback("Mangtu.apk"){
            override fun onSuccess(response: Response<File>?) {
                dialog.dismiss()
                AppUtils.installApp(response?.body())
            }

            override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>) {
                super.onStart(request)
                dialog = MyProgressDialog();
                // Starts at 0 of 100 until the first downloadProgress call replaces the scale with
                // the byte counts totalSize and currentSize.
                dialog.setMax(100)
                dialog.setProgress(  0);
                dialog.show(fragmentManager,"");
            }

            override fun onFinish() {
                super.onFinish()
                dialog.dismiss()
            }

            override fun downloadProgress(progress: Progress) {
                super.downloadProgress(progress)
                dialog.setMax(progress.totalSize)
                dialog.setProgress(progress.currentSize);
            }
        })
    }
    /**
     * 是否需要更新
     * @param newVersion
     * @param indexVersion
     * @return ture:需要更新  false:不需要更新
     */
    fun isUpdateForVersion(newVersion:String,indexVersion:String):Boolean{
        // An empty version or the literal text null means no update.
        if (newVersion.isEmpty() || newVersion.equals("null")) return false
        // Segments are compared as integers from left to right; a non-numeric segment makes toInt
        // throw NumberFormatException.
        val ns = newVersion.split(".")
        val os = indexVersion.split(".")
        // If the server version has more segments, equal shared segments count as newer: 1.2.1
        // against 1.2 matches 1 and 2 and returns true at i=1.
        if (ns.size>os.size){
            for(i in 0..os.size-1){
                if (ns[i].toInt()>os[i].toInt()){
                    return true
                }else if (ns[i].toInt() < os[i].toInt()){
                    return false
                }else{
                    if (i==os.size-1){
                        return true
                    }
                }
            }
            return true
        }else if (ns.size<=os.size){
            for(i in 0..ns.size-1){
                if (ns[i].toInt()>os[i].toInt()){
                    return true
                }else if (ns[i].toInt()<os[i].toInt()){
                    return false
                }else{
                    if (i==ns.size-1){
                        return false
                    }
                }
            }
        }
        return false
    }
}
