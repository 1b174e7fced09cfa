/*
 * Backs a horizontal-style list of ProductList entries with two row kinds: entries flagged as
 * click-more inflate a fixed "more" layout, and all others inflate a product card showing price,
 * buying count and image. Card views are reused through a ViewHolder kept as the view tag, and
 * getItemViewType tells the list which kind each position is so recycled views match their row.
 * Each card's width is set from the screen width divided by 3.5. The card image URL joins a
 * prefix, a fixed "n3/" path, the item's image path and, on slow networks, a lower-quality suffix.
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
import com.jd.plug.deliverystaffplug.model.ProductList;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.NetUtils;

import java.util.ArrayList;

public class RecommendListViewAdapter extends BaseAdapter {
    private static final String TAG = "RecommendListViewAdapter";
    /**
     * Images are drawn with corners rounded by 3 dp, converted to pixels once when the adapter is
     * created.
     */
    private JDDisplayImageOptions mDisplayImageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(3)));
    /**
     * Must equal the number of distinct values getItemViewType can return, which is two:
     * LIVE_CONTENT and LIVE_CLICK_MORE.
     */
    private static final int VIEW_COUNT = 2;
    private ArrayList<ProductList> giftInfos;
    private Activity mActivity;
    private Resources plugRes;

    //0:返回信息，1点击查看更多
    public static final int LIVE_CONTENT = 0;
    public static final int LIVE_CLICK_MORE = 1;

    /**
     * The caller's list is kept by reference, not copied; it must be non-null because getCount
     * calls size on it.
     */
    public RecommendListViewAdapter(Activity activity, ArrayList<ProductList> mInfos) {
        giftInfos = mInfos;
        mActivity = activity;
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
        // The row id is just the position, so an id follows the slot, not the product, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Click-more rows are inflated anew on every call and never reuse the convert view.
        if (giftInfos.get(position).is_click_more()) {
            v = LayoutInflater.from(mActivity).inflate(R.layout.delivery_staff_click_more, null);
        } else {
            ViewHolder holder;
            // A view without a tag, such as a click-more view, is never cast to ViewHolder; a
            // fresh card is inflated instead.
            if (v == null || v.getTag() == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(mActivity).inflate(R.layout.delivery_recommend_list_item_view, null);
                holder.recommendItemLayout = (RelativeLayout) v.findViewById(R.id.layout_delivery_recommend_list_item_container);
                holder.recommendImage = (ImageView) v.findViewById(R.id.recommend_image);
                holder.recommendPrice = (TextView) v.findViewById(R.id.recommend_price);
                holder.recommendPeopleBuying = (TextView) v.findViewById(R.id.recommend_people_buying);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            if (giftInfos != null || giftInfos.size() > 0) {
                ProductList item = giftInfos.get(position);
                //设置单个item布局的宽度
                int screenwidth = DPIUtil.getWidth();
                if (Log.D) {
                    Log.i(TAG, "screenwidth=>" + screenwidth);
                }
                if (screenwidth > 0) {
                    // For example, a 1080 px screen gives 1080 / 3.5 = 308.57, truncated to 308
                    // px, so about three and a half cards fit across.
                    int width = (int) (screenwidth / 3.5);
                    if (Log.D) {
                        Log.i(TAG, "width=>" + width);
                    }
                    holder.recommendItemLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                holder.recommendPrice.setText("¥"+String.valueOf(item.getRealPrice()));
                // A positive count shows as "N+", for example 25 becomes "25+"; zero or less shows
                // "0". The result fills the placeholder in the string resource.
                holder.recommendPeopleBuying.setText(plugRes.getString(R.string.text_view_delivery_recommend_buy_num,item.getBuyingNum()>0?item.getBuyingNum()+"+":"0"));
                // The literal text "null", in any case, is treated as no image and cleared on the
                // item itself.
                if (item.getImgUrl()!=null&&"null".equalsIgnoreCase(item.getImgUrl())){
                    item.setImgUrl(null);
                }
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    NetUtils.getNetType();
                    StringBuilder sb = new StringBuilder();
                    sb.append(Constants.IMAGE_URL_PREFIX);
                    sb.append("n3/");
                    sb.append(item.getImgUrl());
                    // The 2G check runs first, so a connection passing both checks gets the 2G
                    // suffix; on other networks no suffix is added.
                    if (NetUtils.is2GNetwork(mActivity)) {
                        sb.append(Constants.IMAGE_SUFFIX_TYPE_2G);
                    } else if (NetUtils.is3GOr2GNetwork()) {
                        sb.append(Constants.IMAGE_SUFFIX_TYPE_3G);
                    }
                    JDImageUtils.displayImage(sb.toString(), holder.recommendImage,mDisplayImageOptions,true);
                } else {
                    // With no image path, the loader is still called with a null URL and the same
                    // options rather than leaving the ImageView untouched.
                    JDImageUtils.displayImage(null, holder.recommendImage,mDisplayImageOptions,true);
                }
            }
        }
        return v;
    }

    @Override
    public int getItemViewType(int position) {
        // Click-more entries map to 1 and all others to 0, both below VIEW_COUNT as the list
        // needs.
        return giftInfos.get(position).is_click_more() ? LIVE_CLICK_MORE : LIVE_CONTENT;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT;
    }

    /**
     * Caches the four child views found once per inflated card, so reused cards skip findViewById.
     */
    private static class ViewHolder {
        private RelativeLayout recommendItemLayout;
        private ImageView recommendImage;
        private TextView recommendPrice;
        private TextView recommendPeopleBuying;
    }

    class RecommendListViewAdapter$1 {

        RecommendListViewAdapter$1() {
        }
    }
}
