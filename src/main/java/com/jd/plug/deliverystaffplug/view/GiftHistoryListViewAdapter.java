/*
 * Feeds a list of gift history entries to an Android list view, one row per entry showing user
 * name, gift count, total price, date and avatar. Rows are inflated through the plugin resources
 * from MyFragment.getPlugRes(), and each row keeps a ViewHolder in its tag so recycled rows skip
 * the view lookups. addItem appends to the same list that getCount and getView read, so a redraw
 * shows the list's current contents.
 */
package com.jd.plug.deliverystaffplug.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.GiftHistoryInfo;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.fragment.MyFragment;
import com.jingdong.app.mall.plug.framework.dynamicloader.PlugResources;
import com.jingdong.app.mall.plug.framework.open.tools.Log;
import com.jingdong.app.mall.plug.framework.open.tools.PlugImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftHistoryListViewAdapter extends BaseAdapter {
    private static PlugResources plugResources = PlugResources.getResource(GiftHistoryListViewAdapter.class);
    private Activity mActivity;
    /**
     * Stored by reference, so entries added through addItem also land in the caller's list.
     */
    List<GiftHistoryInfo> giftHistoryInfos;


    public GiftHistoryListViewAdapter(Activity activity, List<GiftHistoryInfo> giftHistoryInfos) {
        super();
        this.giftHistoryInfos = giftHistoryInfos;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return giftHistoryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the entry; code wanting the
        // GiftHistoryInfo reads the list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftHistoryInfo giftHistoryInfo = giftHistoryInfos.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A fresh row is built only when the list offers no view to recycle; its child views
            // are looked up once and cached in the tag.
            viewHolder = new ViewHolder();
            convertView = MyFragment.getPlugRes().inflate(mActivity, R.layout.gift_history_item, null, false);
            viewHolder.jdUserName = (TextView) convertView.findViewById(R.id.jd_user_username);
            viewHolder.giftSumCountValue = (TextView) convertView.findViewById(R.id.gift_sum_count_value);
            viewHolder.giftSumPriceValue = (TextView) convertView.findViewById(R.id.gift_sum_price_value);
            viewHolder.giftHistoryDate = (TextView) convertView.findViewById(R.id.gift_history_date);
            viewHolder.jdUserImage = (RoundImageView) convertView.findViewById(R.id.jd_user_touxiang);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //加入数据
        viewHolder.jdUserName.setText(giftHistoryInfo.getJdUserName());
        // String.valueOf turns the numeric totals into text, so a count of 3 is shown as "3".
        viewHolder.giftSumCountValue.setText(String.valueOf(giftHistoryInfo.getGiftSumCount()));
        viewHolder.giftSumPriceValue.setText(String.valueOf(giftHistoryInfo.getGiftSumPrice()));
        viewHolder.giftHistoryDate.setText(giftHistoryInfo.getHistoryDate());
        // The literal text "null" counts as no image and is written back onto the entry as a real
        // null, so the test below treats it like a missing value.
        if ("null".equals(giftHistoryInfo.getJdUserImage())) {
            giftHistoryInfo.setJdUserImage(null);
        }
        // With no image a reused row goes back to the default picture, not the last one it showed.
        if (giftHistoryInfo.getJdUserImage() != null && !"".equals(giftHistoryInfo.getJdUserImage())) {
            PlugImageUtil.setViewImage(mActivity, viewHolder.jdUserImage, giftHistoryInfo.getJdUserImage(), null);
        } else {
            viewHolder.jdUserImage.setImageDrawable(MyFragment.getPlugRes().getResources().getDrawable(R.drawable.moren_touxiang));
            Log.e("GiftHistoryListViewAdapter", "null");
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView jdUserName;
        private TextView giftSumCountValue;
        private TextView giftSumPriceValue;
        private TextView giftHistoryDate;
        private RoundImageView jdUserImage;
    }

    /**
     * Appends each entry of dataGroup in order without notifying observers; call
     * notifyDataSetChanged afterwards for the rows to refresh.
     */
    public void addItem(ArrayList<GiftHistoryInfo> dataGroup) {
        for (int i = 0; i < dataGroup.size(); i++) {
            giftHistoryInfos.add(dataGroup.get(i));
        }
    }
}
