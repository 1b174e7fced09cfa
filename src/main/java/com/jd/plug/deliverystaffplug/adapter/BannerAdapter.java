/*
 * Pager adapter for an endlessly looping banner. A non-empty list reports Integer.MAX_VALUE pages,
 * and each page position is mapped onto the list by modulo, so the same ImageView objects are
 * shown again and again. A click reports the list index to the listener.
 */
package com.jd.plug.deliverystaffplug.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<ImageView> images = new ArrayList<ImageView>();
    IOnImageClickListener mListener;

    public void setListener(IOnImageClickListener listener) {
        this.mListener = listener;
    }

    public void setImages(List<ImageView> images) {
        // The list is kept by reference and the pager refreshed; an empty list yields zero pages.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Effectively unlimited pages; an empty image list has none.
        return images.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        //避免有的时候position < 0
        final int currentPosition = (position = position % images.size()) < 0 ? position
                + images.size() : position;

        View view = images.get(currentPosition);
        // A reused view may still sit in a parent, and a View can have only one, so it is detached
        // first.
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener must be set before any click; it receives the list index, not the page
                // position.
                mListener.onImageClick(currentPosition);
            }
        });
        return view;
    }

    public static interface IOnImageClickListener {
        public void onImageClick(int position);
    }
}
