/*
 * Holds one record under info: every field of a QuanziListBean entry plus listZixun, a list of
 * ItemBean entries, so the record and its entries arrive together.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class GroupDetailBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private String id;
        private String imgurl;
        private String name;
        private String coverurl;
        /**
         * count and isJoin are Strings, unlike ItemBean's int flags, so any numeric check must
         * parse them first.
         */
        private String count;
        private String isJoin;
        /**
         * Uses the same element type as HomeListBean's listItems, and is null when not set.
         */
        private List<ItemBean> listZixun;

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
        public List<ItemBean> getListZixun() { return listZixun; }
        public void setListZixun(List<ItemBean> listZixun) { this.listZixun = listZixun; }
    }
}
