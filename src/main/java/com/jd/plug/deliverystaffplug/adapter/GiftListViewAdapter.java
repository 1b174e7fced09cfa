/*
 * List adapter for giftable items: each row shows name, price or a free label, and an image.
 * getView reuses a ViewHolder kept in the row tag, and getItemId uses each gift's own id. Image
 * URLs join a shared prefix, an "n3/" folder and the gift's path, with a suffix added on slow
 * networks.
 */
package com.jd.plug.deliverystaffplug.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.constant.Constants;
import com.jd.plug.deliverystaffplug.model.GiftInfo;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.NetUtils;

import java.util.ArrayList;

public class GiftListViewAdapter extends BaseAdapter {
    private static final String TAG = "GiftListViewAdapter";
    private Activity mActivity;
    private ArrayList<GiftInfo> giftInfos;
    /**
     * Rounds image corners by 3dp converted to pixels; used for every gift image in getView.
     */
    private JDDisplayImageOptions mDisplayImageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(
            DPIUtil.dip2px(3f)));
    private Resources plugRes;

    public GiftListViewAdapter(Activity context, ArrayList<GiftInfo> giftInfos) {
        this.giftInfos = giftInfos;
        this.mActivity = context;
        plugRes = mActivity.getResources();
    }

    @Override
    public int getCount() {
        return giftInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return giftInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from model data, so two rows with the same gift id share an id.
        return giftInfos.get(position).getGiftId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.delivery_gift_list_item_view, null);
            holder.giftItemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_delivery_gift_list_item_container);
            holder.giftImage = (ImageView) convertView.findViewById(R.id.gift_image);
            holder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
            holder.giftPrice = (TextView) convertView.findViewById(R.id.gift_price_value);
            holder.giftGiveIcon = (TextView) convertView.findViewById(R.id.gift_give_icon_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (giftInfos != null || giftInfos.size() > 0) {
            GiftInfo giftInfo = giftInfos.get(position);
            final int resolutionWidth = DPIUtil.getWidth();
            if (Log.D) {
                Log.i(TAG, "screenwidth=>" + resolutionWidth);
            }
            holder.giftName.setText(giftInfo.getGiftName());
            // A price of exactly 0 shows 免费 (free); any other value goes through the formatted
            // price string.
            if (giftInfo.getPrice() == 0) {
                holder.giftPrice.setText("免费");
            } else {
                holder.giftPrice.setText(plugRes.getString(R.string.text_view_delivery_gift_item_product_price,
                        giftInfo.getPrice()));
            }
            // A literal "null" in any letter case is treated as no image and cleared on the model.
            if(giftInfo.getImage() != null && "null".equalsIgnoreCase(giftInfo.getImage())){
                giftInfo.setImage(null);
            }
            if (!TextUtils.isEmpty(giftInfo.getImage())) {
                NetUtils.getNetType();
                // E.g. an image path a.jpg becomes IMAGE_URL_PREFIX + "n3/a.jpg".
                String imagePath = Constants.IMAGE_URL_PREFIX + "n3/" + giftInfo.getImage();
                // 2G is tested first and gets the 2G suffix; a network matching only the second
                // test gets the 3G suffix, and any other keeps the bare path.
                if (NetUtils.is2GNetwork(mActivity)) {
                    imagePath = imagePath + Constants.IMAGE_SUFFIX_TYPE_2G;
                } else if (NetUtils.is3GOr2GNetwork()) {
                    imagePath = imagePath + Constants.IMAGE_SUFFIX_TYPE_3G;
                }
                JDImageUtils.displayImage(imagePath, holder.giftImage, mDisplayImageOptions, true);
            } else {
                // A null URL is still passed to the loader with the same options, so this image
                // view goes to the loader on every bind.
                JDImageUtils.displayImage(null, holder.giftImage, mDisplayImageOptions, true);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        private RelativeLayout giftItemLayout;
        private ImageView giftImage;
        private TextView giftName;
        private TextView giftPrice;
        private TextView giftGiveIcon;
    }
}
