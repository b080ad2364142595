/*
 * Holds a menu entry's title and icon in final fields, and is handed to the click listener when
 * that entry is tapped.
 */
package com.zalvavia.meizuo.utils.share;

import android.graphics.drawable.Drawable;

public class Item {
    private final String title;
    private final Drawable icon;

    public Item(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
