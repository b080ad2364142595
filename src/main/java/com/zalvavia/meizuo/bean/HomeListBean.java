/*
 * Holds a page of ItemBean entries under info.listItems, which is the same element type as
 * GroupDetailBean.listZixun.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class HomeListBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private List<ItemBean> listItems;

        public List<ItemBean> getListItems() { return listItems; }
        public void setListItems(List<ItemBean> listItems) { this.listItems = listItems; }
    }
}
