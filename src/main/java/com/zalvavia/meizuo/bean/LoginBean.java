/*
 * Holds a login result with token at the top level beside info, unlike the other info-wrapped
 * beans, whose data sits only under info. InfoBean carries birthday, sex, nickname, imgurl and
 * qianming as Strings.
 */
package com.zalvavia.meizuo.bean;

public class LoginBean {
    /**
     * This token is kept apart from the profile fields, so it can be read even when info is null.
     */
    private String token;
    private InfoBean info;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private String birthday;
        private String sex;
        /**
         * MyInfoBean and UpDataUserInfoBean spell this field nickName.
         */
        private String nickname;
        private String imgurl;
        private String qianming;

        public String getBirthday() { return birthday; }
        public void setBirthday(String birthday) { this.birthday = birthday; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getImgurl() { return imgurl; }
        public void setImgurl(String imgurl) { this.imgurl = imgurl; }
        public String getQianming() { return qianming; }
        public void setQianming(String qianming) { this.qianming = qianming; }
    }
}
