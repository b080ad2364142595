/*
 * Lets the user search articles by name: typing shows earlier searches that contain the typed
 * text, and submitting a term adds it to a history saved in SharedPreferences as a JSON list and
 * posts it to the list endpoint. The history list is shared by the tag layout, the tip filter and
 * search(), so each change to it is followed by notifyDataChanged() on the flow adapter and a
 * fresh save. Three panels share the screen (history, tips, results), and showSearchTips(),
 * search() and the clear button each show one and hide the other two. onResume() must run before
 * any search, because search() uses the flow layout's adapter that onResume() sets.
 */
package com.zalvavia.meizuo.activity

import android.text.Editable
import android.text.TextWatcher
import android.text.method.SingleLineTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.zalvavia.meizuo.R
import com.zalvavia.meizuo.adapter.HomeFollowAdapter
import com.zalvavia.meizuo.base.BaseActivity
import com.zalvavia.meizuo.bean.HomeListBean
import com.zalvavia.meizuo.bean.ItemBean
import com.zalvavia.meizuo.databinding.ActivitySearchBinding
import com.zalvavia.meizuo.http.ApiClient
import com.zalvavia.meizuo.http.MyStringCallBack
import com.zalvavia.meizuo.utils.Contacts
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SearchActivity:BaseActivity<ActivitySearchBinding> (),View.OnClickListener{
    /**
     * Search history in the order terms were first searched. onResume() replaces it with the saved
     * copy, and search() and the clear-history button change it in place, so the tag adapter built
     * on it sees their changes.
     */
    var list :MutableList<String> = ArrayList()
    var tiplist:MutableList<String> = ArrayList()
    /**
     * search() empties this before it posts the request, and onSuccess then points it at the
     * parsed list.
     */
    var resultlist:MutableList<ItemBean> = ArrayList()
    lateinit var tipAdapter:SearchTipAdapter
    lateinit var resultAdapter:HomeFollowAdapter
    override fun getViewBinding(): ActivitySearchBinding {
       return ActivitySearchBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.tvSearch.setOnClickListener(this)
        binding.ivDelete.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.ivSearchDelete.setOnClickListener(this)
        binding.tipRecyclerview.layoutManager = LinearLayoutManager(this)
        tipAdapter = SearchTipAdapter(tiplist)
        binding.tipRecyclerview.adapter= tipAdapter
        // The tip is put in the box first, as a history tag is, because the request sends the box's
        // text; it is read before setText() refills tiplist.
        tipAdapter.setOnItemClickListener { adapter, view, position ->
            val str = tiplist[position]
            binding.etSearch.setText(str)
            search(str)
        }
        binding.flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // setText also fires onTextChanged, which shows the tips panel for a moment before
                // search() switches to the results panel.
                binding.etSearch.setText(list[position])
                binding.etSearch.setSelection(binding.etSearch.text.length)
                search(list[position])
                return false
            }

        })
        KeyboardUtils.showSoftInput(binding.etSearch)
        resultAdapter= HomeFollowAdapter(resultlist)
        // The result adapter shows this view when it has no rows, for example after a search
        // returns an empty listItems.
        val noData = layoutInflater.inflate(R.layout.empty_layout,null)
        val tvTitle = noData.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "未搜索到数据"
        resultAdapter.setEmptyView(noData)
        binding.resultRecyclerview.layoutManager = LinearLayoutManager(this)
        binding.resultRecyclerview.adapter = resultAdapter
        binding.etSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // Only non-empty text refreshes the tips. When backspacing empties the box, the
               // panels stay as they are.
               if (s?.length!! > 0){
                    showSearchTips()
               }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.etSearch.setTransformationMethod(SingleLineTransformationMethod.getInstance())
        binding.etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action submits, and returning true consumes it. Any
                // other action returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                  search(binding.etSearch.text.toString())
                    return true
                }
                return false
            }
        })

    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        val string = SPUtils.getInstance().getString(Contacts.SEARCH_HISTORY_TAG)
        // Requiring more than two characters skips a saved empty array, since "[]" is exactly two.
        // If there is no usable saved value, list keeps its current contents.
        if (string != null && string.length > 2){
            list = GsonUtils.fromJson(string,  object :TypeToken<List<String>>(){}.type);
        }
        // A new adapter is bound on each resume because list may have just been replaced by a new
        // object, and the previous adapter would still hold the old one.
        binding.flowLayout.adapter = MyTagAdapter(list)
    }

    override fun onPause() {
        super.onPause()
        if (KeyboardUtils.isSoftInputVisible(this)){
            KeyboardUtils.hideSoftInput(this)
        }
    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back->{
                finish()
            }
            R.id.tv_search->{
                search(binding.etSearch.text.toString())
            }
            R.id.iv_delete->{
                // The list is cleared in place so the bound tag adapter, which holds this same
                // list, shows no tags. The empty list is then saved as "[]".
                list.clear()
                binding.flowLayout.adapter.notifyDataChanged()
                val json = GsonUtils.toJson(list)
                SPUtils.getInstance().put(Contacts.SEARCH_HISTORY_TAG,json)
            }
            R.id.iv_search_delete->{
                // Clearing the box fires onTextChanged with length 0, which does not show tips, so
                // the panels are reset here.
                binding.etSearch.text.clear()
                binding.llHistory.visibility = View.VISIBLE
                binding.tipRecyclerview.visibility = View.GONE
                binding.resultRecyclerview.visibility = View.GONE
            }
        }
    }
    fun showSearchTips(){
        // Keeps history entries that contain the current text as a case-sensitive substring. For
        // example, history [apple, pie] with text "p" keeps both, while "pi" keeps only pie.
        tipAdapter.setList(list.filter { it.contains(binding.etSearch.text) })
        binding.llHistory.visibility = View.GONE
        binding.tipRecyclerview.visibility = View.VISIBLE
        binding.resultRecyclerview.visibility = View.GONE
    }
      fun search(str:String){
        if (str.length == 0){
            ToastUtils.showShort("请输入搜索内容")
            return
        }
         // Duplicates are skipped, so repeating a term does not move it, and new terms go to the
         // end.
         if (!list.contains(str)){
             list.add(str)
         }
          binding.flowLayout.adapter.notifyDataChanged()
          val json = GsonUtils.toJson(list)
          SPUtils.getInstance().put(Contacts.SEARCH_HISTORY_TAG,json)
          if (KeyboardUtils.isSoftInputVisible(this)){
              KeyboardUtils.hideSoftInput(this)
          }
          binding.llHistory.visibility = View.GONE
          binding.tipRecyclerview.visibility = View.GONE
          binding.resultRecyclerview.visibility = View.VISIBLE
          resultlist.clear()
          // The request sends the box's current text rather than str. Every caller puts the term
          // in the box before calling, so the two match.
          OkGo.post<String>(ApiClient.listZixun)
              .params("page","0")
              .params("name",binding.etSearch.text.toString())
              .params("circleId","")
              .execute(object : MyStringCallBack() {
                  override fun onSuccess(response: String) {
                      val resultData = JSONObject.parseObject(response, HomeListBean::class.java)
                      // An empty listItems leaves the adapter's empty view showing and also raises
                      // a toast.
                      resultlist = resultData.info.listItems
                      resultAdapter.setList(resultlist)
                      if (resultlist.size <= 0){
                          ToastUtils.showShort("未搜索到")
                      }

                  }
              })
  }
    
    /**
     * Builds one plain TextView for each history entry. The padding is 30 px on the left and right
     * and 5 px on the top and bottom.
     */
    class MyTagAdapter(datas: MutableList<String>?) : TagAdapter<String>(datas) {
        override fun getView(parent: FlowLayout?, position: Int, str: String?): View {
            val tv = TextView(parent?.context)
            tv.text = str
            tv.setBackgroundResource(R.drawable.shape_home_search_bg)
            tv.setPadding(30,5,30,5)
            return tv
        }
    }
    class SearchTipAdapter(data:MutableList<String>?):BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_search_tip_text,data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_search_text,item)
        }

    }

}
