/*
 * Binds products to rows showing a thumbnail, a title built from the bracketed brand and the
 * product name, and the SKU. setProducts swaps the backing list that getCount and getView read.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.ProductInfoBean;

import java.util.List;

public class ProductListAdapter extends BaseAdapter{

    private Context context;
    private List<ProductInfoBean> products;
    private String type;

    /**
     * Holds the product bound last, and each getView overwrites it.
     */
    ProductInfoBean currentProduct;

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public ProductListAdapter(Context context, List<ProductInfoBean> list, String type){
        this.context = context;
        this.products = list;
        this.type = type;
    }

    /**
     * Only the reference is replaced. Nothing is redrawn until the caller notifies the list view.
     */
    public void setProducts(List<ProductInfoBean> mList){
        this.products = mList;
    }

    @Override
    public int getCount() {
        // There is no null check, so a list must be set before the list view asks for a count.
        return products.size();
    }

    public ProductInfoBean getProduct(int position){
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_product_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        currentProduct = products.get(position);
        // With no thumbnail URL, the image view is cleared.
        if (!TextUtils.isEmpty(currentProduct.thumb_default_media_gallery))
            ImageLoaderUtils.displayImage(currentProduct.thumb_default_media_gallery, holder.image);
        else
            holder.image.setImageDrawable(null);

        // Brand "A" and name "B" give "【A】B". A null field concatenates as "null".
        holder.titleText.setText("【" + currentProduct.brand_name + "】"
                + currentProduct.product_name);
        holder.barcodeText.setText(currentProduct.sku);
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView titleText;
        TextView barcodeText;

        public ViewHolder(View view){
            image = (ImageView) view.findViewById(R.id.product_item_productImageIv);
            titleText = (TextView) view.findViewById(R.id.product_item_productTitleTv);
            barcodeText = (TextView) view.findViewById(R.id.product_item_productBarcodeTv);
        }

    }
}
