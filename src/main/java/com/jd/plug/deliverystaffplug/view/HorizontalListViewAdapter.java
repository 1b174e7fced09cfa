/*
 * Supplies gift rows for a horizontal list, each showing an image, name and price with its unit.
 * getView inflates a row through MyFragment.getPlugRes() only when no recycled view is given,
 * caches its child views in a ViewHolder tag, then fills them from the GiftInfo at that position.
 * A zero price is shown as the free label with the unit hidden, and image fields are treated as
 * paths under a fixed image base.
 */
package com.jd.plug.deliverystaffplug.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.GiftInfo;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.fragment.MyFragment;
import com.jingdong.app.mall.plug.framework.dynamicloader.PlugResources;
import com.jingdong.app.mall.plug.framework.open.tools.Log;
import com.jingdong.app.mall.plug.framework.open.tools.PlugImageUtil;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private static final String TAG = "HorizontalListViewAdapter";
    /**
     * Kept by reference; the adapter reads it on each getCount and getView call and never changes
     * its length.
     */
    List<GiftInfo> giftInfos;
    private Activity mActivity;

    public HorizontalListViewAdapter(Activity activity, List<GiftInfo> giftInfos) {
        super();
        this.giftInfos = giftInfos;
        mActivity = activity;
    }//自定义的一个构造函数,为了传入数据

    @Override
    public int getCount() {
        return giftInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the GiftInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = MyFragment.getPlugRes().inflate(mActivity, R.layout.horizontal_list_item, null, false);
            viewHolder.giftImage = (ImageViewExtend) convertView.findViewById(R.id.gift_image);
            viewHolder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
            viewHolder.giftPrice = (TextView) convertView.findViewById(R.id.gift_price_value);
            viewHolder.giftPriceUnit = (TextView) convertView.findViewById(R.id.gift_price_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //加入数据
        if ((giftInfos != null) || (giftInfos.size() > 0)) {
            GiftInfo giftInfo = giftInfos.get(position);
            viewHolder.giftName.setText(giftInfo.getGiftName());
            // A price of 0 shows "免费" and hides the unit; any other price shows the number and
            // makes the unit visible again, which a recycled row that was previously free needs.
            if (giftInfo.getPrice() == 0) {
                viewHolder.giftPrice.setText("免费");
                Log.i(TAG, "@@name:" + giftInfo.getGiftName() + "@@" + giftInfo.getPrice());
                viewHolder.giftPriceUnit.setVisibility(View.GONE);
            } else {
                Log.i(TAG, "@@name:" + giftInfo.getGiftName() + "@@" + giftInfo.getPrice());
                viewHolder.giftPrice.setText(String.valueOf(giftInfo.getPrice()));
                viewHolder.giftPriceUnit.setVisibility(View.VISIBLE);
            }

            // The text "null" is replaced by a real null on the entry so it falls into the
            // no-image branch.
            if ("null".equals(giftInfo.getImage())) {
                giftInfo.setImage(null);
            }
            if (giftInfo.getImage() != null && !"".equals(giftInfo.getImage())) {
                // The stored image is a relative path, joined to the fixed image base to form the
                // full address passed to PlugImageUtil.
                String image = "http://images.example/n3/" + giftInfo.getImage();
                Log.i(TAG, "image@@" + image);
                PlugImageUtil.setViewImage(mActivity, viewHolder.giftImage, image, null);
            } else {
                PlugImageUtil.setViewImage(mActivity, viewHolder.giftImage, null, null);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageViewExtend giftImage;
        private TextView giftName;
        private TextView giftPrice;
        private TextView giftPriceUnit;
    }

    private static PlugResources plugRes;
}
