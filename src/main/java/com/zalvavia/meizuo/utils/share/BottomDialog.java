/*
 * Builds a bottom-anchored dialog in code. A vertical root holds a title row above a menu
 * container, inside a white, untitled, full-width window. Callers chain title, orientation,
 * inflateMenu and itemClick, then call show. Each menu entry becomes a text row, and clicking that
 * row passes its Item to whatever listener is set at that moment.
 */
package com.zalvavia.meizuo.utils.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomDialog {
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final LinearLayout menuView;
    /**
     * The listener is read at click time, so itemClick may come before or after inflateMenu. While
     * it is null, clicks are ignored.
     */
    private OnItemClickListener listener;

    public BottomDialog(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title row always exists; title only changes its text.
        titleView = row("");
        root.addView(titleView);
        menuView = new LinearLayout(context);
        root.addView(menuView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView row(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        // The padding is 12 dp in pixels: at density 2.0 that is 24 px, cast down to an int.
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(p, p, p, p);
        return tv;
    }

    public BottomDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public BottomDialog layout(int layout) {
        return this;
    }

    public BottomDialog orientation(int orientation) {
        // The menu container keeps LinearLayout's default horizontal orientation until this call
        // changes it.
        menuView.setOrientation(orientation);
        return this;
    }

    public BottomDialog inflateMenu(int menuRes) {
        // The PopupMenu only parses the menu resource. It is anchored to a detached view and is
        // not shown here.
        PopupMenu popup = new PopupMenu(context, new View(context));
        popup.inflate(menuRes);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem mi = popup.getMenu().getItem(i);
            // The Item is final so that the click lambda can capture it.
            final Item item = new Item(String.valueOf(mi.getTitle()), mi.getIcon());
            TextView tv = row(item.getTitle());
            // Puts the icon above the text.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            tv.setOnClickListener(v -> {
                if (listener != null) listener.click(item);
            });
            // Weight 1 makes the entries share the width equally when the container is horizontal.
            menuView.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return this;
    }

    public BottomDialog itemClick(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
