/*
 * Holds a list under info.listItems whose entries each carry title, content and fAddtime as
 * Strings; the list is null when not set.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class MyNotifitionBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private List<ListItemsBean> listItems;

        public List<ListItemsBean> getListItems() { return listItems; }
        public void setListItems(List<ListItemsBean> listItems) { this.listItems = listItems; }

        /**
         * Nests as InfoBean.ListItemsBean, the same layout that DetailPinglunBean, FansBean,
         * MyFollowRenBean, QuanziListBean and TuiJianFollowBean use.
         */
        public static class ListItemsBean {
            private String title;
            private String content;
            private String fAddtime;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getFAddtime() { return fAddtime; }
            public void setFAddtime(String fAddtime) { this.fAddtime = fAddtime; }
        }
    }
}
