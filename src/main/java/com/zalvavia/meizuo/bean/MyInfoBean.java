/*
 * Holds one profile under info: thumbnailUrl, nickName and qianming as Strings, and score, guanzhu
 * and fensi as ints.
 */
package com.zalvavia.meizuo.bean;

public class MyInfoBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }
    public void setInfo(InfoBean info) { this.info = info; }

    public static class InfoBean {
        private String thumbnailUrl;
        private String nickName;
        private String qianming;
        /**
         * These are primitive ints, so a value that was left out reads as 0 and can't be told
         * apart from a real 0.
         */
        private int score;
        private int guanzhu;
        private int fensi;

        public String getThumbnailUrl() { return thumbnailUrl; }
        public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getQianming() { return qianming; }
        public void setQianming(String qianming) { this.qianming = qianming; }
        public int getScore() { return score; }
        public void setScore(int score) { this.score = score; }
        public int getGuanzhu() { return guanzhu; }
        public void setGuanzhu(int guanzhu) { this.guanzhu = guanzhu; }
        public int getFensi() { return fensi; }
        public void setFensi(int fensi) { this.fensi = fensi; }
    }
}
