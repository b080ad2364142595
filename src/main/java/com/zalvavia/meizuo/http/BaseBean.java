/*
 * Holds a single info string with a getter and setter.
 */
package com.zalvavia.meizuo.http;

public class BaseBean {
    private String info;

    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
}
