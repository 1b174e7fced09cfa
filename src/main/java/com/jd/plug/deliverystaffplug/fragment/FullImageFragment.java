/*
 * Shows one image, taken from the "hower_uri" argument, across the fragment's layout, and removes
 * itself from the back stack when its layout is tapped.
 */
package com.jd.plug.deliverystaffplug.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.plug.deliverystaffplug.R;
import com.jingdong.app.mall.plug.framework.open.tools.PlugImageUtil;

public class FullImageFragment extends MyFragment {
    private final static String TAG = "FullImageFragment";
    @Override
    protected int setViewResId() {
        return R.layout.imageshower;
    }
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        ImageView fullImageHower = (ImageView) view.findViewById(R.id.fullImageHower);
        LinearLayout fullImageHower_layout = (LinearLayout) view.findViewById(R.id.fullImageHower_layout);
        // The URL is read only from the fragment arguments, so the caller must put a "hower_uri"
        // string there before showing this fragment.
        String strFullHowerUri = getArguments().getString("hower_uri");
        setViewImage(fullImageHower, strFullHowerUri);
        fullImageHower_layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A tap closes the image as Back would, by popping the back stack it was added to.
                getFragmentManager().popBackStack();

            }
        });
    }
    @Override
    protected void initViews(View view) {

    }


    /**
     * Hands the URL, the activity and the moren_touxiang drawable to PlugImageUtil, which sets the
     * image on the given view.
     */
    @SuppressLint("NewApi") private void setViewImage(ImageView view, String imageUrl) {
        PlugImageUtil.setViewImage(getActivity(), view, imageUrl,
                getResources().getDrawable(R.drawable.moren_touxiang));
    }
}
