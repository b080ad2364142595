/*
 * Holds four lists under info: listJingxuan, listCircle, listUser and listDongtai. The first three
 * use the nested types declared here, which ExploreBean also holds in its itemListJingxuan,
 * itemListCircle and itemListUser lists. listDongtai holds ExploreBean entries directly, and any
 * list left unset stays null.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class ExploreAllBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private List<ListJingxuanBean> listJingxuan;
        private List<ListCircleBean> listCircle;
        private List<ListUserBean> listUser;
        /**
         * Typed as ExploreBean rather than a nested class, so these entries can go straight into a
         * list of ExploreBean rows; their itemType stays 0 unless it is set.
         */
        private List<ExploreBean> listDongtai;

        public List<ListJingxuanBean> getListJingxuan() { return listJingxuan; }
        public void setListJingxuan(List<ListJingxuanBean> listJingxuan) { this.listJingxuan = listJingxuan; }
        public List<ListCircleBean> getListCircle() { return listCircle; }
        public void setListCircle(List<ListCircleBean> listCircle) { this.listCircle = listCircle; }
        public List<ListUserBean> getListUser() { return listUser; }
        public void setListUser(List<ListUserBean> listUser) { this.listUser = listUser; }
        public List<ExploreBean> getListDongtai() { return listDongtai; }
        public void setListDongtai(List<ExploreBean> listDongtai) { this.listDongtai = listDongtai; }

        /**
         * Has the same fields as a FansBean entry, plus userId.
         */
        public static class ListUserBean {
            private String userId;
            private String imgurl;
            private String nickname;
            private String qianming;

            public String getUserId() { return userId; }
            public void setUserId(String userId) { this.userId = userId; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getQianming() { return qianming; }
            public void setQianming(String qianming) { this.qianming = qianming; }
        }

        /**
         * Shares id, imgurl and name with a QuanziListBean entry, but holds its count as an int
         * zixunCnt instead of a String count.
         */
        public static class ListCircleBean {
            private String id;
            private String imgurl;
            private String name;
            /**
             * This is an int, so a missing count reads as 0.
             */
            private int zixunCnt;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getImgurl() { return imgurl; }
            public void setImgurl(String imgurl) { this.imgurl = imgurl; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getZixunCnt() { return zixunCnt; }
            public void setZixunCnt(int zixunCnt) { this.zixunCnt = zixunCnt; }
        }

        public static class ListJingxuanBean {
            private String id;
            private String title;
            private String category;
            /**
             * This list is null when not set, unlike ExploreBean.imgurlList, which starts as an
             * empty ArrayList.
             */
            private List<String> imgurlList;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getCategory() { return category; }
            public void setCategory(String category) { this.category = category; }
            public List<String> getImgurlList() { return imgurlList; }
            public void setImgurlList(List<String> imgurlList) { this.imgurlList = imgurlList; }
        }
    }
}
