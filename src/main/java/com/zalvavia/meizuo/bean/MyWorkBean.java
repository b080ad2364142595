/*
 * Holds a list under info.listItems of entries with an id, an int imgCnt and imgurlList. It names
 * its nested types Info and Items, where the other list beans use InfoBean and ListItemsBean.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class MyWorkBean {
    private Info info;

    public Info getInfo() { return info; }
    public void setInfo(Info info) { this.info = info; }

    public static class Info {
        private List<Items> listItems;

        public List<Items> getListItems() { return listItems; }
        public void setListItems(List<Items> listItems) { this.listItems = listItems; }

        public static class Items {
            private String id;
            /**
             * imgCnt is stored apart from imgurlList, and nothing here keeps it equal to the
             * list's size.
             */
            private int imgCnt;
            private List<String> imgurlList;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public int getImgCnt() { return imgCnt; }
            public void setImgCnt(int imgCnt) { this.imgCnt = imgCnt; }
            public List<String> getImgurlList() { return imgurlList; }
            public void setImgurlList(List<String> imgurlList) { this.imgurlList = imgurlList; }
        }
    }
}
