/*
 * Stand-in for the host's image display options, which can't be had here: how a loaded bitmap is
 * put on its view.
 */
package com.jingdong.app.util.image;

import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;

public class JDDisplayImageOptions {
    JDRoundedBitmapDisplayer displayer;

    public JDDisplayImageOptions displayer(JDRoundedBitmapDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public JDRoundedBitmapDisplayer getDisplayer() {
        return displayer;
    }
}
