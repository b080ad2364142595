/*
 * Holds a list under info.listItems; each entry has imgurl, nickname and fAddtime as Strings, and
 * the list stays null when not set.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class MyFollowRenBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private List<ListItemsBean> listItems;

        public List<ListItemsBean> getListItems() { return listItems; }
        public void setListItems(List<ListItemsBean> listItems) { this.listItems = listItems; }

        /**
         * TuiJianFollowBean entries have these same fields plus userId.
         */
        public static class ListItemsBean {
            private String imgurl;
            private String nickname;
            private String fAddtime;

            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getFAddtime() { return fAddtime; }
            public void setFAddtime(String fAddtime) { this.fAddtime = fAddtime; }
        }
    }
}
