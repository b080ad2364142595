/*
 * Holds url, title, content and imgurl as Strings under info; each is null when not set, and none
 * of them is checked or parsed here.
 */
package com.zalvavia.meizuo.bean;

public class ShareBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private String url;
        private String title;
        private String content;
        private String imgurl;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getImgurl() { return imgurl; }
        public void setImgurl(String imgurl) { this.imgurl = imgurl; }
    }
}
