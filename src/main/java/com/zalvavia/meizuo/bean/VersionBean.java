/*
 * Plain holder of three values read through getters and setters: a version code kept as a string,
 * an integer status and a URL.
 */
package com.zalvavia.meizuo.bean;

public class VersionBean {
    private String versionCode;
    private int status;
    private String url;

    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
