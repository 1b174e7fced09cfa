/*
 * Screen contract for presenters: activity access, failure reporting, loading indicator.
 */
package com.jd.deliverystaff.activity.view;

import android.app.Activity;

public interface IBaseView {

    public Activity getCurrentActivity();

    public void onLoadFail(String text, Throwable throwable);

    public void showLoading();

    public void hideLoading();
}
