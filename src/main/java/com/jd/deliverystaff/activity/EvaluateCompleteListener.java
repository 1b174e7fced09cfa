/*
 * Receives the evaluation popup's result. A succ of 1 shows a fixed success toast and any other
 * value shows the returned result text. In both cases the label list request is queued again, so
 * the labels and the submit button refresh.
 */
package com.jd.deliverystaff.activity;

import com.jd.plug.deliverystaffplug.view.AppraisePopupWindow;

/**
 * 评价完成监听器
 *
 */
class EvaluateCompleteListener implements AppraisePopupWindow.IOnEvaluateCompleteListener {

    final EvaluateClickListener listener;

    EvaluateCompleteListener(EvaluateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(int succ, String result) {
        if (succ == 1) {
            listener.activity.showEvaluateCompleteToast("评价成功，配送小哥会再接再厉滴~");
        } else {
            listener.activity.showEvaluateCompleteToast(result);
        }
        listener.activity.getHttpGroupaAsynPool().add(listener.activity.getLabelListHttpSetting());
    }
}
