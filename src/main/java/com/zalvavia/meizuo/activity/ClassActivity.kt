package com.zalvavia.meizuo.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.ClassAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.CategoryBean
import com.zalvavia.meizuo.databinding.ActivityClassBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack

class ClassActivity : BaseActivity<ActivityClassBinding>() {
    var list: MutableList<CategoryBean.InfoBean> = ArrayList()
    lateinit var adapter: ClassAdapter
    override fun initView() {
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.ivBack.setOnClickListener(this)
        adapter = ClassAdapter(list)
        binding.recyclerview.adapter = adapter
        // The name goes back through setResult, so this only reaches a caller that started the
        // screen for a result.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.putExtra("title", list[position].name)
            setResult(RESULT_OK,intent)
            finish()
        }
    }

    override fun initData() {
        // The callback gets this activity and true, while several other screens use the
        // no-argument form.
        OkGo.post<String>(ApiClient.listCategory).params("page", 0).execute(object : MyStringCallBack(this@ClassActivity, true) {
            override fun onSuccess(body: String) {
                val bean = JSONObject.parseObject(body, CategoryBean::class.java)
                // An empty category list leaves the adapter untouched, so the earlier contents
                // stay on screen.
                if (bean.info!!.isNotEmpty()) {
                    list = bean.info
                    adapter.setList(list)
                }
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

    override fun getViewBinding(): ActivityClassBinding {
        return ActivityClassBinding.inflate(layoutInflater)
    }
}
