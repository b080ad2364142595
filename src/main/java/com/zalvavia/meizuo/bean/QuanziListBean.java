/*
 * Holds a list under info.listItems whose entries each give id, imgurl, name, coverurl, count and
 * isJoin, all as Strings. GroupDetailBean.InfoBean has these same fields plus listZixun.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class QuanziListBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private List<ListItemsBean> listItems;

        public List<ListItemsBean> getListItems() { return listItems; }
        public void setListItems(List<ListItemsBean> listItems) { this.listItems = listItems; }

        public static class ListItemsBean {
            private String id;
            private String imgurl;
            private String name;
            private String coverurl;
            /**
             * count and isJoin are text, whereas ExploreAllBean's ListCircleBean keeps an int
             * zixunCnt in place of count.
             */
            private String count;
            private String isJoin;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getCoverurl() { return coverurl; }
            public void setCoverurl(String coverurl) { this.coverurl = coverurl; }
            public String getCount() { return count; }
            public void setCount(String count) { this.count = count; }
            public String getIsJoin() { return isJoin; }
            public void setIsJoin(String isJoin) { this.isJoin = isJoin; }
        }
    }
}
