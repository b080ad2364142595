/*
 * Holds the endpoint URLs for the HTTP layer. Each one is built once by adding a relative path to
 * a base URL, which is read from the system property meizuo.baseUrl or falls back to a built-in
 * default. All values live in the companion object, so they are computed when it is first used and
 * are read as ApiClient.name. The base is read only at that moment, so setting the property later
 * leaves these URLs unchanged.
 */
package com.zalvavia.meizuo.http

class ApiClient {
    companion object {
        /**
         * Paths are joined by plain string concatenation with no separator, so the base must end
         * with a slash. For example, a base ending in "juhe" would give
         * "...juhemangtu/sendCode.do".
         */
        val baseUrl = System.getProperty("meizuo.baseUrl", "http://203.0.113.10:8095/juhe/")
        val loginGetCode = baseUrl + "mangtu/sendCode.do"               //登录前 获取验证码
        val register = baseUrl + "mangtu/register.do"                   //注册
        val updateUser = baseUrl + "mangtu/updateUser.do"               //修改用户信息
        /**
         * Most endpoints sit under the mangtu/ prefix. This one and the notice/, advice/, version/
         * and statics/ entries use other prefixes, so moving one service means changing only its
         * own lines.
         */
        val myMessage = baseUrl + "notice/list.do"              //我的消息-我的消息列表
        val listZixun = baseUrl + "mangtu/listZixun.do"             //资讯分页查询
        val savePub = baseUrl + "mangtu/savePub.do"             //发布帖子
        val listCategory = baseUrl + "mangtu/listCategory.do"               //查询帖子分类
        val myPub = baseUrl + "mangtu/myPub.do"              //我的发布
        val myInfo = baseUrl + "mangtu/myInfo.do"              //根据用户id查询个人信息
        val detailZixun = baseUrl + "mangtu/detailZixun.do"                   //发现-资讯-资讯详情
        val listReview = baseUrl + "mangtu/listReview.do"              //评论列表查询
        val addLike = baseUrl + "mangtu/addLike.do"              //点赞
        val addFollow = baseUrl + "mangtu/addFollow.do"              //关注取消关注
        val addReview = baseUrl + "mangtu/addReview.do"              //发表评论
        val myLike = baseUrl + "mangtu/myLike.do"              //获取我的点赞列表
        val myFollow = baseUrl + "mangtu/myFollow.do"              //获取我的关注列表
        val followList = baseUrl + "mangtu/followList.do"              //获取贴子中的关注列表
        val addShare = baseUrl + "mangtu/addShare.do"             //记录分享次数
        val listCircle = baseUrl + "mangtu/listCircle.do"             //全部圈子列表
        val detailCircle = baseUrl + "mangtu/detailCircle.do"             //圈子详情
        val addCircle = baseUrl + "mangtu/addCircle.do"                   //加入圈子
        val listUser = baseUrl + "mangtu/listUser.do"             //查询用户列表
        val listJoinCircle = baseUrl + "mangtu/listJoinCircle.do"             //查询已加入的圈子列表
        val findIndex = baseUrl + "mangtu/findIndex.do"             //发现
        val addStore = baseUrl + "mangtu/addStore.do"               //收藏
        val myStore = baseUrl + "mangtu/myStore.do"             //我的收藏
        val listLookCircle = baseUrl + "mangtu/listLookCircle.do"             //查询可查看的圈子列表
        val myYuedu = baseUrl + "mangtu/myYuedu.do"             //查询阅读记录列表
        val saveUserAdvice = baseUrl + "advice/saveUserAdvice.do"             //意见反馈
        val getAppVersion = baseUrl + "version/getAppVersion.do"             //获取最新的app版本信息
        val myFans = baseUrl + "mangtu/myFans.do"             //我的粉丝
        val pinglunMyList = baseUrl + "mangtu/pinglunMyList.do"             //收到的评论
        val toAppStore = baseUrl + "mangtu/toAppStore.do"             //获取AppStore链接
        /**
         * This URL and the next one already hold a keyName query string, so any extra parameters
         * must be joined with '&', not '?'.
         */
        val mangtuUser = baseUrl + "statics/webAbout.do?keyName=mangtuUser"             //用户协议
        val mangtuPrivate = baseUrl + "statics/webAbout.do?keyName=mangtuPrivate"             //隐私协议
        val getShareInfo = baseUrl + "version/getShareInfo.do"             //最新分享信息
        val userPub = baseUrl + "mangtu/userPub.do"             //选定用户发布的贴子列表
    }
}
