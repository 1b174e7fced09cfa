/*
 * List adapter for an order's products: each row shows a product image and name. getView keeps row
 * views in a ViewHolder tag and hides the name whenever the order has more than one product. It
 * loads images with 3dp rounded corners and treats a literal "null" URL as none.
 */
package com.jd.plug.deliverystaffplug.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.model.OrderDetailProduct;
import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.display.JDRoundedBitmapDisplayer;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.utils.DPIUtil;

import java.util.List;

public class OrderImageListViewAdapter extends BaseAdapter {
    List<OrderDetailProduct> orderDetailProducts;
    private LayoutInflater inflater;
    private Activity mActivity;
    private JDDisplayImageOptions mDisplayImageOptions = new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(
            DPIUtil.dip2px(3f)));
    /**
     * Static, so each new adapter replaces it with its own activity's resources.
     */
    private static Resources plugRes;

    public OrderImageListViewAdapter(Activity context, List<OrderDetailProduct> orderDetailProducts) {
        this.orderDetailProducts = orderDetailProducts;
        this.mActivity = context;
        plugRes = mActivity.getResources();
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return orderDetailProducts.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position, not the product.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        OrderDetailProduct orderDetailProduct = orderDetailProducts.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.delivery_order_detail_product_item, null);
            holder.orderDetailProductImage = (ImageView) convertView.findViewById(R.id.order_detail_product_image);
            holder.orderDetailProductName = (TextView) convertView.findViewById(R.id.order_detail_product_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.orderDetailProductName.setText(orderDetailProduct.getOrderProductName());
        // With several products only images show; the name is hidden whenever the list holds more
        // than one entry.
        if(orderDetailProducts.size() > 1){
            holder.orderDetailProductName.setVisibility(View.GONE);
        }
        // A literal "null" in any letter case counts as no image and is cleared on the model.
        if(orderDetailProduct.getOrderProductImageUrl() != null && "null".equalsIgnoreCase(orderDetailProduct.getOrderProductImageUrl())){
            orderDetailProduct.setOrderProductImageUrl(null);
        }
        if (!TextUtils.isEmpty(orderDetailProduct.getOrderProductImageUrl())) {
            JDImageUtils.displayImage(orderDetailProduct.getOrderProductImageUrl(), holder.orderDetailProductImage,
                    mDisplayImageOptions, true);
        } else {
            // A null URL still goes to the loader with the rounded options, so an empty entry also
            // passes through it.
            JDImageUtils.displayImage(null, holder.orderDetailProductImage, mDisplayImageOptions, true);
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView orderDetailProductImage;
        private TextView orderDetailProductName;
    }

}
