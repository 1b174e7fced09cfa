/*
 * Banner screen contract: removal check, banner URL delivery, visibility toggle.
 */
package com.jd.deliverystaff.activity.view;

public interface IGameBannerView extends IBaseView{

    public boolean isUIRemoving();

    public void onLoadSuccess(String url, String actUrl);

    public void setGameBannerVisibility(boolean need);
}
