/*
 * List adapter for gift history rows: sender name, message or default comment, an HTML-formatted
 * gift line, date and avatar. On first use getView inflates a row and stores its views in a
 * ViewHolder tag; after that it only rebinds fields. Avatar strings reading "null" are cleared on
 * the model, and rows without an avatar show a default drawable. addItem appends to the same list
 * the constructor received and does not notify the adapter, so callers refresh it themselves.
 */
package com.jd.plug.deliverystaffplug.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.model.GiftHistoryInfo;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftHistoryListViewAdapter extends BaseAdapter {
    List<GiftHistoryInfo> giftHistoryInfos;
    private LayoutInflater inflater;
    private Activity mActivity;
    private Drawable defaultDrawable;
    private JDDisplayImageOptions mDisplayImageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(
            DPIUtil.dip2px(3f)));
    /**
     * Static, so each new adapter replaces it with its own activity's resources.
     */
    private static Resources plugRes;

    public GiftHistoryListViewAdapter(Activity context, List<GiftHistoryInfo> giftHistoryInfos) {
        this.giftHistoryInfos = giftHistoryInfos;
        this.mActivity = context;
        plugRes = mActivity.getResources();
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultDrawable = plugRes.getDrawable(R.drawable.delivery_image_gift_history_user_photo_default);
    }

    @Override
    public int getCount() {
        return giftHistoryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GiftHistoryInfo giftHistoryInfo = giftHistoryInfos.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.delivery_gift_history_item_view, null);
            holder.jdUserName = (TextView) convertView.findViewById(R.id.text_view_gift_history_item_jd_username);
            holder.giftComment = (TextView) convertView.findViewById(R.id.text_view_gift_history_item_comment);
            holder.giftSumPriceValue = (TextView) convertView.findViewById(R.id.text_view_gift_history_item_sum_price);
            holder.giftHistoryDate = (TextView) convertView.findViewById(R.id.text_view_gift_history_item_history_date);
            holder.jdUserImage = (ImageView) convertView.findViewById(R.id.image_view_gift_hitory_item_user_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.jdUserName.setText(giftHistoryInfo.getJdUserName());
        // The message is shown only when it is not null, empty or the literal text "null";
        // otherwise the default comment string is used.
        holder.giftComment
                .setText(giftHistoryInfo.getMessage() != null && !"".equals(giftHistoryInfo.getMessage()) && !"null".equals(giftHistoryInfo.getMessage()) ? giftHistoryInfo
                        .getMessage()
                        : plugRes.getString(R.string.text_view_delivery_gift_comment_default));
        // The gift name is formatted into a resource string and parsed as HTML, so markup in that
        // string styles the row.
        Spanned htmlStyleText = Html.fromHtml(plugRes.getString(R.string.text_view_gift_history_show, giftHistoryInfo.getGiftName()));
        holder.giftSumPriceValue.setText(htmlStyleText);
        holder.giftHistoryDate.setText(giftHistoryInfo.getHistoryDate());
        holder.jdUserImage.setTag(giftHistoryInfo.getJdUserImage());
        // A literal "null" in any letter case counts as no image, and the model itself is changed
        // to null.
        if(giftHistoryInfo.getJdUserImage() != null && "null".equalsIgnoreCase(giftHistoryInfo.getJdUserImage())){
            giftHistoryInfo.setJdUserImage(null);
        }
        // Both branches set the image view, so a recycled row does not keep the previous row's
        // avatar.
        if (!TextUtils.isEmpty(giftHistoryInfo.getJdUserImage())) {
            JDImageUtils.displayImage(giftHistoryInfo.getJdUserImage(), holder.jdUserImage);
            Log.v("GiftHistoryListViewAdapter", "imgUrl =" + giftHistoryInfo.getJdUserImage());
        } else {
            if (Log.D) {
                Log.e("GiftHistoryListViewAdapter", "null");
            }
            holder.jdUserImage.setImageDrawable(defaultDrawable);
        }
        return convertView;
    }

    public void addItem(ArrayList<GiftHistoryInfo> lists) {
        // Appends each element in order; a null argument throws at size().
        for (int i = 0; i < lists.size(); i++) {
            giftHistoryInfos.add(lists.get(i));
        }

    }

    private static class ViewHolder {
        private TextView jdUserName;
        private TextView giftComment;
        private TextView giftSumPriceValue;
        private TextView giftHistoryDate;
        private ImageView jdUserImage;

    }
}
