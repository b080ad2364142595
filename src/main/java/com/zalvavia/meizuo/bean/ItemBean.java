/*
 * Holds one list entry: ids, names, title and time as Strings, image URLs as a list, and counts
 * and flags as ints. GroupDetailBean and HomeListBean both hold lists of it, and
 * DetailBean.InfoBean repeats all of its fields.
 */
package com.zalvavia.meizuo.bean;

import java.util.List;

public class ItemBean {
    private String id;
    private String userId;
    private String userName;
    private String userAvar;
    private String title;
    private String fAddtime;
    /**
     * The list is null when not set, so code that shows the images must check it first.
     */
    private List<String> imgurlList;
    /**
     * The int fields read 0 when no value was set, so 0 and missing look the same.
     */
    private int pinglunshu;
    /**
     * Held as an int here, but as a String in ExploreBean.
     */
    private int isLike;
    private int isStore;
    private int isFollow;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserAvar() { return userAvar; }
    public void setUserAvar(String userAvar) { this.userAvar = userAvar; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFAddtime() { return fAddtime; }
    public void setFAddtime(String fAddtime) { this.fAddtime = fAddtime; }
    public List<String> getImgurlList() { return imgurlList; }
    public void setImgurlList(List<String> imgurlList) { this.imgurlList = imgurlList; }
    public int getPinglunshu() { return pinglunshu; }
    public void setPinglunshu(int pinglunshu) { this.pinglunshu = pinglunshu; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getIsStore() { return isStore; }
    public void setIsStore(int isStore) { this.isStore = isStore; }
    public int getIsFollow() { return isFollow; }
    public void setIsFollow(int isFollow) { this.isFollow = isFollow; }
}
