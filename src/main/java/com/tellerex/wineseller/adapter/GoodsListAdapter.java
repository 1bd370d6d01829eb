/*
 * List adapter for goods rows. Each row shows the thumbnail, the name as "【brand】product", the
 * quoted price and the stock, using a ViewHolder cached on the recycled view. The type string
 * given to the constructor decides whether the status label is filled: only "2" maps the store
 * product status to a label and a colour style. setGoodsList replaces the backing list without
 * refreshing the view.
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
import com.tellerex.wineseller.model.GoodInfoBean;
import com.tellerex.wineseller.util.CustomMethodUtils;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    private Context context;
    private List<GoodInfoBean> goodsList;


    /**
     * Compared with "2" in getView. Any other value, including null, leaves the status view
     * untouched.
     */
    private String type;

    public GoodsListAdapter(Context context, List<GoodInfoBean> goodsList, String type) {
        this.context = context;
        this.goodsList = goodsList;
        this.type = type;
    }

    public void setGoodsList(List<GoodInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return getGoodsItem(i);
    }

    public GoodInfoBean getGoodsItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Overwritten on each getView call, so it holds the item bound most recently, not a selection.
     */
    GoodInfoBean currentGoods;

    @Override
    public View getView(int i, View contView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (contView == null) {
            contView = LayoutInflater.from(context).inflate(R.layout.activity_goods_item, null);
            holder=new ViewHolder(contView);
            contView.setTag(holder);
        }else{
            holder=(ViewHolder)contView.getTag();
        }

        // Errors while binding one item are caught and printed, so the row is still returned.
        try {

            currentGoods = goodsList.get(i);
            // An empty thumb URL skips the image load and clears the image.
            if (!TextUtils.isEmpty(currentGoods.default_media_gallery_thumb)) {
                ImageLoaderUtils.displayImage(currentGoods.default_media_gallery_thumb, holder.goodImageView);
            } else {
                holder.goodImageView.setImageDrawable(null);
            }
            holder.goodNameView.setText("【" + currentGoods.brand_name+"】" + currentGoods.product_name);
            // Example: a final price of 99.00 shows as "报价：¥99.00". The value is concatenated as
            // it is, with no formatting.
            holder.goodPriceView.setText("报价：¥" + currentGoods.store_product_final_price);
            holder.goodStoreView.setText("库存：" + currentGoods.store_product_stock_qty);

            if("2".equals(type)){

                CustomMethodUtils cmu = new CustomMethodUtils();

                // on_sale, off_sale, pending and denied map to red, grey, blue and orange styles,
                // in that order. Any other status sets no text or style.
                if ("on_sale".equals(currentGoods.store_product_status)) {
                    holder.statusView.setText("已上架");
                    cmu.applyRedStyle(context,holder.statusView);
                } else if ("off_sale".equals(currentGoods.store_product_status)) {
                    holder.statusView.setText("已下架");
                    cmu.applyGreyStyle(context,holder.statusView);
                } else if ("pending".equals(currentGoods.store_product_status)) {
                    holder.statusView.setText("审核中");
                    cmu.applyBlueStyle(context,holder.statusView);
                } else if ("denied".equals(currentGoods.store_product_status)) {
                    holder.statusView.setText("未通过");
                    cmu.applyOrangeStyle(context,holder.statusView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contView;
    }

    /**
     * Holds the six child views, found once per inflated row.
     */
    class ViewHolder {
        ImageView goodImageView;//图片
        TextView goodNameView;//名称
        TextView goodPriceView;//价格
        TextView goodStoreView;//库存
        ImageView rightIconView;//右边图片
        TextView statusView;//状态

        public ViewHolder(View view) {
            goodImageView = (ImageView) view.findViewById(R.id.goods_item_goodImageIv);//图片
            goodNameView = (TextView) view.findViewById(R.id.goods_item_goodNameTv);//名称
            goodPriceView = (TextView) view.findViewById(R.id.goods_item_goodPriceTv);//价格
            goodStoreView = (TextView) view.findViewById(R.id.goods_item_goodStoreTv);//库存
            rightIconView = (ImageView) view.findViewById(R.id.goods_item_rightIconIv);//右边图片
            statusView = (TextView) view.findViewById(R.id.good_item_statusTig);
        }
    }

}
