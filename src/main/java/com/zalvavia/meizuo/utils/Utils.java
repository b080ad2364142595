/*
 * Loads images into Fresco drawee views, decoded at a requested size.
 */
package com.zalvavia.meizuo.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class Utils {
    public static void displayIcon(String url, SimpleDraweeView view, int width, int height) {
        displayImage(url, view, width, height);
    }

    public static void displayImage(String url, SimpleDraweeView view, int width, int height) {
        // A null or empty URL clears the controller, so a reused view stops showing its previous
        // image.
        if (TextUtils.isEmpty(url)) {
            view.setController(null);
            return;
        }
        // Passing in the old controller lets Fresco reuse it. ResizeOptions decodes the image near
        // width by height pixels instead of at full size.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build())
                .build());
    }
}
