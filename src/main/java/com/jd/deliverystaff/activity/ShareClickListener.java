/*
 * Opens the share dialog for the current order when tapped, building the title, texts, icon and
 * link from the plugin string resources that MainActivity holds.
 */
package com.jd.deliverystaff.activity;

import android.view.View;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jingdong.common.entity.ShareInfo;
import com.jingdong.common.utils.ShareUtil;

class ShareClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            String shareTitle = activity.plugRes.getString(R.string.share_weixin_title);
            String shareWeixinContent = activity.plugRes.getString(R.string.share_weixin_content);
            // Moments text reuses the chat text resource.
            String wxMomentsContent = activity.plugRes.getString(R.string.share_weixin_content);
            // The link is formatted with the staff ERP and order id from Constants, and the Weibo
            // text embeds that link.
            String shareToUrl = activity.plugRes.getString(R.string.share_to_url_value, Constants.STAFF_ERP,
                    Constants.ORDER_ID);
            String shareWeiboContent = activity.plugRes.getString(R.string.share_weibo_content, shareToUrl);
            String shareIconImageUrl = activity.plugRes.getString(R.string.share_weixin_icon_url);

            // The analytics event is sent before the dialog opens.
            activity.onClickJDMDataEvent("Courier_Share", "");

            ShareInfo shareInfo = new ShareInfo(shareToUrl, shareTitle,
                    shareWeixinContent, shareIconImageUrl,
                    "androidApp");
            shareInfo.setWxMomentsContent(wxMomentsContent);

            // Any exception, such as a missing resource, ends the click silently with no dialog.
            ShareUtil.showShareDialog(activity.getCurrentMyActivity(), shareInfo);
        } catch (Exception e) {
            // ignore
        }
    }
}
