/*
 * Holds a profile under info with birthday, thumbnailUrl, nickName, qianming and sex, all as
 * Strings.
 */
package com.zalvavia.meizuo.bean;

public class UpDataUserInfoBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        /**
         * birthday and sex are Strings here, as they are in LoginBean.
         */
        private String birthday;
        private String thumbnailUrl;
        /**
         * nickName matches MyInfoBean's spelling, while LoginBean uses nickname.
         */
        private String nickName;
        private String qianming;
        private String sex;

        public String getBirthday() { return birthday; }
        public void setBirthday(String birthday) { this.birthday = birthday; }
        public String getThumbnailUrl() { return thumbnailUrl; }
        public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getQianming() { return qianming; }
        public void setQianming(String qianming) { this.qianming = qianming; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
    }
}
