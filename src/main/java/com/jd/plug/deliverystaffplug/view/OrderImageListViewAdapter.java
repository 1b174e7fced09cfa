/*
 * Shows the products of an order as rows holding a product image and name. Each row is inflated
 * through MyFragment.getPlugRes() only when no recycled view is given, its child views are cached
 * in a ViewHolder tag, and then filled from the OrderDetailProduct at that position. Images load
 * through PlugImageUtil via the private setViewImage helper.
 */
package com.jd.plug.deliverystaffplug.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.plug.deliverystaffplug.OrderDetailProduct;
import com.jd.plug.deliverystaffplug.R;
import com.jd.plug.deliverystaffplug.fragment.MyFragment;
import com.jingdong.app.mall.plug.framework.dynamicloader.PlugResources;
import com.jingdong.app.mall.plug.framework.open.tools.Log;
import com.jingdong.app.mall.plug.framework.open.tools.PlugImageUtil;

import java.util.List;

public class OrderImageListViewAdapter extends BaseAdapter {
    /**
     * Kept by reference and only read here.
     */
    List<OrderDetailProduct> orderDetailProducts;
    private Activity mActivity;
    private static PlugResources plugRes;

    public OrderImageListViewAdapter(Activity activity, List<OrderDetailProduct> orderDetailProducts) {
        super();
        this.orderDetailProducts = orderDetailProducts;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return orderDetailProducts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the product.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailProduct orderDetailProduct = orderDetailProducts.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = MyFragment.getPlugRes().inflate(mActivity, R.layout.order_detail_product_item, null, false);
            viewHolder.orderDetailProductImage = (ImageViewExtend) convertView.findViewById(R.id.order_detail_product_image);
            viewHolder.orderDetailProductName = (TextView) convertView.findViewById(R.id.order_detail_product_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.orderDetailProductName.setText(orderDetailProduct.getOrderProductName());
        // Names are hidden when the order has more than one product, so a three-product order
        // shows images only while a one-product order shows image and name.
        if (orderDetailProducts.size() > 1) {
            viewHolder.orderDetailProductName.setVisibility(View.GONE);
        }
        // Null or empty URLs skip loading and clear a recycled row's earlier image.
        if (orderDetailProduct.getOrderProductImageUrl() != null && !"".equals(orderDetailProduct.getOrderProductImageUrl())) {
            setViewImage(viewHolder.orderDetailProductImage, orderDetailProduct.getOrderProductImageUrl());
            Log.d("delivery",  "@@" + orderDetailProduct.getOrderProductImageUrl());
        } else {
            viewHolder.orderDetailProductImage.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Loads the url into imageView through PlugImageUtil with this adapter's activity as context
     * and null as the last argument.
     */
    private void setViewImage(ImageView imageView, String url) {
        PlugImageUtil.setViewImage(mActivity, imageView, url, null);
    }

    /**
     * One per inflated row, kept as the row's tag so getView finds the child views without
     * searching again.
     */
    private static class ViewHolder {
        private ImageViewExtend orderDetailProductImage;
        private TextView orderDetailProductName;
    }


}
