/*
 * Stand-in for the plug-in framework's image loader, which can't be had here: the host's loader
 * (JDImageUtils stand-in) puts the image on the view, or the given default when it fails.
 */
package com.jingdong.app.mall.plug.framework.open.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;
import com.jingdong.common.utils.JDImageUtils;

public class PlugImageUtil {
    public static void setViewImage(Activity activity, View view, String url, final Drawable defaultDrawable) {
        final ImageView imageView = (ImageView) view;
        JDImageUtils.displayImage(url, imageView, null, false, new JDImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, JDFailReason failReason) {
                if (defaultDrawable != null) {
                    imageView.setImageDrawable(defaultDrawable);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, null);
    }
}
