/*
 * Full-screen dialog that shows one image, whose URL BaseInfoFragment passes in the arguments
 * under the key "URL". The image loads on every resume, and tapping it runs a shell input command
 * through Runtime.
 */
package com.jd.deliverystaff.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.plug.deliverystaffplug.R;
import com.jingdong.common.utils.JDImageUtils;

import java.io.IOException;

/**
 * 配送员照片弹窗
 * 
 */
public class BaseInfoPhotoDialogFragment extends DialogFragment {
    
    private ImageView delivery_base_info_photo;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fullscreen no-title theme makes the dialog cover the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into the container passed in, then the image view is looked up from the result.
        View inflate = inflater.inflate(R.layout.delivery_staff_base_info_photo, container);
        delivery_base_info_photo = (ImageView)inflate.findViewById(R.id.delivery_base_info_photo);
        delivery_base_info_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 模拟返回键
                Runtime runtime=Runtime.getRuntime();
                try {
                    // An IOException from starting the command is only printed, so the dialog then
                    // stays open.
                    runtime.exec("input keyevent 4");
                } catch (IOException e) {
                    e.printStackTrace();
                }  
            }
        });
        return inflate;
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume rather than once, and it needs arguments containing "URL" to be
        // set before the dialog is shown.
        JDImageUtils.displayImage(getArguments().getString("URL"), delivery_base_info_photo);
       
    }

}
