/*
 * Stand-in for Fresco's SimpleDraweeView, which can't be had here: an ImageView (images are put on
 * it by the host's image loader stand-in).
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    /**
     * No AttributeSet constructor here, so layouts cannot inflate it, unlike Fresco's.
     */
    public SimpleDraweeView(Context context) {
        super(context);
    }
}
