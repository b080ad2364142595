/*
 * Holds entries with addname, content and fAddtime directly in info, which is a list here rather
 * than an object wrapping listItems.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class PingLunMyBean {
    /**
     * Holds a List, so code reading info iterates it directly, with no getListItems step.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() { return info; }
    public void setInfo(List<InfoBean> info) { this.info = info; }

    public static class InfoBean {
        private String addname;
        private String content;
        private String fAddtime;

        public String getAddname() { return addname; }
        public void setAddname(String addname) { this.addname = addname; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getFAddtime() { return fAddtime; }
        public void setFAddtime(String fAddtime) { this.fAddtime = fAddtime; }
    }
}
