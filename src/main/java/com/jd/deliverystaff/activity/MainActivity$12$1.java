package com.jd.deliverystaff.activity;

import android.widget.Button;

import com.jd.plug.deliverystaffplug.DeliverStaffGlobalSetting;
import com.jd.plug.deliverystaffplug.model.LabelInfo;

class MainActivity$12$1 implements Runnable {
    final MainActivity$12 this$1;
    final LabelInfo[] val$labelInfos;

    MainActivity$12$1(MainActivity$12 anon, LabelInfo alabelinfo[]) {
        this$1 = anon;
        val$labelInfos = alabelinfo;
    }

    @Override
    public void run() {
        // 0 is View.VISIBLE; the map is cleared so only this response's labels remain.
        this$1.this$0.labelLayout.setVisibility(0);
        this$1.this$0.labelMap.clear();
        // Label buttons are laid out in rows of four
        for (int labelId = 0; labelId < val$labelInfos.length; labelId++) {
            LabelInfo labelInfo = val$labelInfos[labelId];
            // Button ids follow button_delivery_label_content_label_<row>_<col> with four per row;
            // index 5 gives row 2, column 2.
            Button labelButton = (Button) this$1.this$0.getActivity().findViewById(this$1.this$0.getResources().getIdentifier((new StringBuilder()).append("button_delivery_label_content_label_").append((labelId / 4) + 1).append("_").append((labelId % 4) + 1).toString(), "id", DeliverStaffGlobalSetting.getInst().getPackageName(this$1.this$0)));
            this$1.this$0.formatLabelTextValue(labelButton, labelInfo);
        }
    }
}
