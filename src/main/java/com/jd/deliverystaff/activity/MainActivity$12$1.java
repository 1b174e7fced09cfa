/*
 * Runnable posted after label data arrives. It shows the label area, empties labelMap and fills
 * one button per LabelInfo through formatLabelTextValue.
 */
package com.jd.deliverystaff.activity;

import android.view.View;
import android.widget.Button;

import com.jd.plug.deliverystaffplug.DeliverStaffGlobalSetting;
import com.jd.plug.deliverystaffplug.model.LabelInfo;

class MainActivity$12$1 implements Runnable {
    final MainActivity$12 parent;
    final LabelInfo[] labelInfos;

    MainActivity$12$1(MainActivity$12 parent, LabelInfo[] labelInfos) {
        this.parent = parent;
        this.labelInfos = labelInfos;
    }

    @Override
    public void run() {
        // The map is cleared so only this response's labels remain.
        parent.activity.labelLayout.setVisibility(View.VISIBLE);
        parent.activity.labelMap.clear();
        // Label buttons are laid out in rows of four
        for (int labelId = 0; labelId < labelInfos.length; labelId++) {
            LabelInfo labelInfo = labelInfos[labelId];
            // Button ids are looked up by name in the package that DeliverStaffGlobalSetting
            // reports. Index i maps to row i/4+1 and column i%4+1; for example, index 5 gives
            // button_delivery_label_content_label_2_2.
            Button labelButton = (Button) parent.activity.getActivity().findViewById(parent.activity.getResources().getIdentifier((new StringBuilder()).append("button_delivery_label_content_label_").append((labelId / 4) + 1).append("_").append((labelId % 4) + 1).toString(), "id", DeliverStaffGlobalSetting.getInst().getPackageName(parent.activity)));
            parent.activity.formatLabelTextValue(labelButton, labelInfo);
        }
    }
}
