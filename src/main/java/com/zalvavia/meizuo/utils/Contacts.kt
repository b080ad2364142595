/*
 * Holds shared constants and stores the logged-in user's token and profile in the default SPUtils
 * preferences. Each save writes the value to a MyApplication field and to preferences under a key
 * declared at the bottom of the companion. Each profile getter reloads from preferences and
 * overwrites the matching MyApplication field, so reading also refreshes that copy. saveLogin
 * stores the whole bean and passes its fields to the single-field savers.
 */
package com.zalvavia.meizuo.utils

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.zalvavia.meizuo.MyApplication
import com.zalvavia.meizuo.bean.LoginBean

class Contacts {
    companion object{
        val MANGTU = "mangtu"
        val imageUrl = "https://c-ssl.duitang.com/uploads/item/201401/06/20140106152534_4wHKu.thumb.1000_0.jpeg"

        val appId = "YOUR_WECHAT_APP_ID" //微信appId


        val SEARCH_HISTORY_TAG = "search_history_tag"

        /**
         * Fully qualified action identifiers; any sender and matching receiver must use these
         * exact strings.
         */
        val LOGIN_ACTION = "com.zalvavia.meizuo.LOGIN_ACTION"

        val LOGOUT_ACTION = "com.zalvavia.meizuo.LOGOUT_ACTION"

        val UPDATA_ACTION = "com.zalvavia.meizuo.UPDATA_ACTION"

        fun saveToken(token:String?){
            MyApplication.token = token
            SPUtils.getInstance().put(TOKEN,token)
        }

        /**
         * Reads preferences only and returns an empty string when no token is stored; unlike the
         * profile getters, it leaves MyApplication.token unchanged.
         */
        fun getToken(): String {
           return  SPUtils.getInstance().getString(TOKEN,"")
        }

        fun saveLogin(bean:LoginBean){
            //登录后保存个人信息
            if (bean.info!= null){
                SPUtils.getInstance().put(LOGIN,JSONObject.toJSONString(bean))
                saveBirthday(bean.info!!.birthday)
                saveSex(bean.info!!.sex)
                saveNickName(bean.info!!.nickname)
                saveIconUrl(bean.info!!.imgurl)
                saveQianming(bean.info!!.qianming)
            }

        }

        fun getLogin():LoginBean{
           // The bean is stored as JSON under LOGIN; if parsing gives null, a new LoginBean is
           // returned rather than null.
           return JSONObject.parseObject(SPUtils.getInstance().getString(LOGIN,""),LoginBean::class.java) ?: LoginBean()
        }

        fun saveBirthday(birthday:String){
            MyApplication.birthday = birthday
            SPUtils.getInstance().put(BIRTHDAY,birthday)
        }

        fun getBirthday(): String? {
            // Gives an empty string, not null, when no birthday was saved, and the same holds for
            // the other profile getters.
            MyApplication.birthday = SPUtils.getInstance().getString(BIRTHDAY,"")
            return MyApplication.birthday
        }

        fun saveSex(sex:String){
            MyApplication.sex = sex
            SPUtils.getInstance().put(SEX,sex)
        }

        fun getSex(): String? {
            MyApplication.sex = (SPUtils.getInstance().getString(SEX,""))
            return MyApplication.sex
        }

        fun saveNickName(nickname:String){
            MyApplication.nickName = nickname
            SPUtils.getInstance().put(NICKNAME,nickname)
        }

        fun getNickName(): String? {
            MyApplication.nickName = (SPUtils.getInstance().getString(NICKNAME,""))
            return MyApplication.nickName
        }

        fun saveIconUrl(imageUrl:String){
            MyApplication.imageUrl = imageUrl
            SPUtils.getInstance().put(IMAGEURL,imageUrl)
        }

        fun getIconUrl(): String? {
            MyApplication.imageUrl = (SPUtils.getInstance().getString(IMAGEURL,""))
            return MyApplication.imageUrl
        }

        fun saveQianming(qianming:String){
            MyApplication.qianming = qianming
            SPUtils.getInstance().put(QIANMING,qianming)
        }

        fun getQianming(): String? {
            MyApplication.qianming = (SPUtils.getInstance().getString(QIANMING,""))
            return MyApplication.qianming
        }

        /**
         * Preference keys; changing one leaves values already saved under the old key unread.
         */
        val TOKEN = "Token"
        val LOGIN = "login"
        val BIRTHDAY = "birthday"
        val SEX = "sex"
        val NICKNAME = "nickName"
        val IMAGEURL = "imageUrl"
        val QIANMING = "qianming"

    }
}
