/*
 * Holds a list of named categories directly in info; ClassAdapter renders these InfoBean entries
 * by name.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class CategoryBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() { return info; }
    public void setInfo(List<InfoBean> info) { this.info = info; }

    public static class InfoBean {
        private String name;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
