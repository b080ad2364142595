/*
 * Data holder for a profile-style payload. The outer object wraps one InfoBean, which carries a
 * nickname, the qianming text, a thumbnail URL and a list of ItemBean entries. The accessors only
 * read and write fields, so any field may be null when it was never set.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class UserOtherBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private String nickName;
        private String qianming;
        private String thumbnailUrl;
        private List<ItemBean> listItems;

        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getQianming() { return qianming; }
        public void setQianming(String qianming) { this.qianming = qianming; }
        public String getThumbnailUrl() { return thumbnailUrl; }
        public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
        public List<ItemBean> getListItems() { return listItems; }
        public void setListItems(List<ItemBean> listItems) { this.listItems = listItems; }
    }
}
