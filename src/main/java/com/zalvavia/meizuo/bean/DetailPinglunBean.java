/*
 * Holds one list of comments as info.listItems; each entry carries addavar, addname, content and
 * fAddtime, all as Strings.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class DetailPinglunBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        /**
         * The list is null rather than empty when not set.
         */
        private List<ListItemsBean> listItems;

        public List<ListItemsBean> getListItems() { return listItems; }
        public void setListItems(List<ListItemsBean> listItems) { this.listItems = listItems; }

        public static class ListItemsBean {
            /**
             * PingLunMyBean entries have these same fields except addavar.
             */
            private String addavar;
            private String addname;
            private String content;
            private String fAddtime;

            public String getAddavar() { return addavar; }
            public void setAddavar(String addavar) { this.addavar = addavar; }
            public String getAddname() { return addname; }
            public void setAddname(String addname) { this.addname = addname; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getFAddtime() { return fAddtime; }
            public void setFAddtime(String fAddtime) { this.fAddtime = fAddtime; }
        }
    }
}
