/*
 * Stand-in for the host's image loader, which can't be had here. The image is fetched off the main
 * thread through the network stand-ins' transport (so it comes from the stand-in server), decoded
 * and put on its view on the main thread; a view that has since been given another URL is left
 * alone. A missing URL or a failure shows the host's default picture (a plain grey) when asked to.
 */
package com.jingdong.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;
import com.jingdong.jdsdk.network.toolbox.Transport;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public class JDImageUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null, false, null, null);
    }

    public static void displayImage(String url, ImageView imageView, JDDisplayImageOptions options, boolean useDefault) {
        displayImage(url, imageView, options, useDefault, null, null);
    }

    /** progressListener: not reported here. */
    public static void displayImage(final String url, final ImageView imageView, final JDDisplayImageOptions options,
                                    final boolean useDefault, final JDImageLoadingListener listener, Object progressListener) {
        PENDING.put(imageView, url);
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }
        if (url == null || url.length() == 0) {
            show(url, imageView, null, options, useDefault, listener, "no url");
            return;
        }
        Transport.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String failure = null;
                try {
                    byte[] bytes = Transport.fetch(url, null, 15000, 15000, null);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    failure = bitmap == null ? "not an image" : null;
                } catch (IOException e) {
                    failure = e.getMessage();
                }
                final Bitmap loaded = bitmap;
                final String reason = failure;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        show(url, imageView, loaded, options, useDefault, listener, reason);
                    }
                });
            }
        });
    }

    private static void show(String url, ImageView imageView, Bitmap bitmap, JDDisplayImageOptions options,
                             boolean useDefault, JDImageLoadingListener listener, String failure) {
        String wanted = PENDING.get(imageView);
        if (wanted == null ? url != null : !wanted.equals(url)) {
            if (listener != null) {
                listener.onLoadingCancelled(url, imageView);
            }
            return;
        }
        PENDING.remove(imageView);
        if (bitmap == null) {
            if (useDefault) {
                imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            }
            if (listener != null) {
                listener.onLoadingFailed(url, imageView, new JDFailReason(failure));
            }
            return;
        }
        if (options != null && options.getDisplayer() != null) {
            options.getDisplayer().display(bitmap, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onLoadingComplete(url, imageView, bitmap);
        }
    }
}
