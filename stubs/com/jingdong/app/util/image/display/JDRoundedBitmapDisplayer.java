/*
 * Stand-in for the host's rounded-corner bitmap displayer, which can't be had here: it puts the
 * bitmap on its view (the corners stay square; rounding them is drawing only).
 */
package com.jingdong.app.util.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class JDRoundedBitmapDisplayer {
    private final int cornerRadius;

    public JDRoundedBitmapDisplayer(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void display(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
