/*
 * Shows the settings menu as a list of labels and acts on the tapped label. It can check for an
 * update through AppUpdateUtils, fetch a store link and open it, or start ForUsActivity. Rows are
 * matched by their text, so the strings added in initView() and the when branches must stay
 * identical.
 */
package com.zalvavia.meizuo.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.SettingsAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.databinding.ActivitySettingBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.BaseBean
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.AppUpdateUtils

class SettingActivity:BaseActivity<ActivitySettingBinding> (){
    var list:MutableList<String> = ArrayList()
    override fun getViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)

    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        // The order of these calls sets the row order, and only these three labels are added.
        list.add("检查更新")
        list.add("去评分")
        list.add("关于我们")
        val adapter =SettingsAdapter(list)
        binding.recyclerview.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
           when(list[position]){
               "账号与安全"->{

               }
               "推送设置"->{

               }
               "通知设置"->{

               }
               "检查更新"->{
                   checkVersion()
               }
               "去评分"->{
                   // The link comes from the server. If info is null or empty, a toast shows and
                   // nothing opens; otherwise info is parsed as a URI and passed to any app that
                   // can view it.
                   OkGo.post<String>(ApiClient.toAppStore).execute(object :
                       MyStringCallBack() {
                       override fun onSuccess(response: String) {
                           val baseBean = JSONObject.parseObject(response, BaseBean::class.java)
                           if (baseBean.info == null || baseBean.info.isEmpty()){
                               ToastUtils.showShort("应用市场暂未上架")
                               return
                           }
                           val uri = Uri.parse(baseBean.info)
                           val intent = Intent(Intent.ACTION_VIEW, uri)
                           startActivity(intent)
                       }
                   })
               }
               "关于我们"->{
                  startActivity(ForUsActivity::class.java)
               }
           }
        }
    }

    override fun initData() {

    }

    /**
     * Only the back button is handled here, and it closes the screen.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back->{
                finish()
            }
        }
    }

    private fun checkVersion(){
        // Each call builds a new helper from this activity and its fragment manager.
        AppUpdateUtils(this,supportFragmentManager).checkVersion()
    }
}
