/*
 * Click listener for label buttons that toggles the user's hit on a label. It finds the LabelInfo
 * by the view's tag in labelMap and records an impression event. It then flips isHit, the selected
 * state and the hit count by one, redraws the button, and submits the new state through
 * submitLabelClickEvent.
 */
package com.jd.deliverystaff.activity;

import android.view.View;
import android.widget.Button;

import com.jd.plug.deliverystaffplug.constant.MBAEventConstants;
import com.jd.plug.deliverystaffplug.model.LabelInfo;
import com.jd.plug.deliverystaffplug.util.CommonUtils;
import com.jd.plug.deliverystaffplug.util.ShowTools;

class MainActivity$14 implements View.OnClickListener {
    final MainActivity activity;

    MainActivity$14(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Returns at once when CommonUtils.isFastDoubleClick() reports true, so nothing is toggled
        // or sent.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        // Requires the view's tag to be a key in labelMap.
        LabelInfo labelInfo = (LabelInfo) activity.labelMap.get(view.getTag());
        activity.onClickJDMDataEvent(MBAEventConstants.EVENT_COURIER_IMPRESSION_LABEL, labelInfo.getImpressionName());
        if (labelInfo.getIsHit()) {
            ShowTools.toastInUIThread((new StringBuilder()).append(labelInfo.getImpressionName()).append(" -1").toString());
            view.setSelected(false);
            labelInfo.setIsHit(false);
            // The count is stored as a string, so it is parsed, decremented and written back; "7"
            // becomes "6", and a non-numeric value makes parseInt throw.
            labelInfo.setHitsCount("" + (Integer.parseInt(labelInfo.getHitsCount()) - 1));
            activity.formatLabelTextValue((Button) view, labelInfo);
            activity.submitLabelClickEvent(labelInfo.getIlid(), labelInfo.getImpressionName(), false);
        } else {
            ShowTools.toastInUIThread((new StringBuilder()).append(labelInfo.getImpressionName()).append(" +1").toString());
            view.setSelected(true);
            labelInfo.setIsHit(true);
            labelInfo.setHitsCount("" + (Integer.parseInt(labelInfo.getHitsCount()) + 1));
            activity.formatLabelTextValue((Button) view, labelInfo);
            activity.submitLabelClickEvent(labelInfo.getIlid(), labelInfo.getImpressionName(), true);
        }
    }
}
