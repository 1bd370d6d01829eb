/*
 * Binds order line items to rows showing product image, name, subtitle, quantity, promotion tags
 * and a price area whose form depends on one display mode shared by all rows. In mode 0 the row
 * shows the server subtotal. In mode 1 each row has a discount field, and its text is written per
 * position into discounts and per item id into the map getDiscounts returns. In mode 2
 * bindDiscount shows the discount, the original unit price and the subtotal. The first binding of
 * each row seeds both stores from the server discount, and setDisplayMode switches the mode and
 * redraws every row.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.framework.util.AppUtil;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.OrderInfo;
import com.tellerex.wineseller.model.ProductInfo;
import com.tellerex.wineseller.model.PromotionInfo;
import com.tellerex.wineseller.model.enums.PromotionStatusEnum;
import com.tellerex.wineseller.util.CustomMethodUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情商品列表的adapter
 */
public class OrderDetailAdapter extends BaseAdapter {

    private Context context;
    private List<OrderInfo.Item> items;
    private int displayMode = 0;// 0:不可修改 1:可修改 2:已修改
    /**
     * Discount text per list position. It is null until the row is seeded from the server or first
     * bound in mode 1, where it becomes "0".
     */
    private String[] discounts;// 保存折扣值
    private ProductInfo currentProduct;
    /**
     * Until the last position has been bound, getView copies each item's server discount, once,
     * into discounts and itemDiscounts, and bindDiscount shows the server item_amount instead of
     * recomputing it.
     */
    private boolean firstPass = true; // 标记是否是首次绑定数据
    /**
     * Discount per item id, filled from server discounts during the first pass and from every edit
     * in mode 1. getDiscounts returns this same map, so a caller holding it sees later edits.
     */
    private Map<String, String> itemDiscounts = new HashMap<String, String>();
    /**
     * Two decimals, so 15 formats as "15.00" and 2.5 as "2.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public OrderDetailAdapter(Context mContext, List<OrderInfo.Item> mList) {
        this.context = mContext;
        this.items = mList;
        // The array is sized once from the list, so the list must be non-null here, and positions
        // are covered only up to the list's size at this point.
        discounts = new String[items.size()];
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_orderdetail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a discount that does not parse as a number, is
        // printed, and the row is returned as far as it was bound.
        try {
            // A single item with a non-empty discount switches the whole adapter to mode 2, not
            // just that row, unless the caller has set a mode.
            if (firstPass) {
                if (discounts[position] == null &&
                        !TextUtils.isEmpty(items.get(position).getItem_discount_amount())) {
                    discounts[position] = items.get(position).getItem_discount_amount();
                    if (displayMode == 0) {
                        displayMode = 2;
                    }
                    itemDiscounts.put(items.get(position).getItem_id(), items.get(position)
                            .getItem_discount_amount());
                }
                // The seeding stops only after the last row has been bound. Until the list has
                // been shown to its end, rows not seeded yet are seeded when bound.
                if(position == items.size() - 1){
                    firstPass = false;
                }
            }

            currentProduct = items.get(position).getProduct_info();

            // With no product info, image, titles and quantity keep whatever a recycled view last
            // showed.
            if (currentProduct != null) {
                ImageLoaderUtils.displayImage(currentProduct.getDefault_media_gallery_thumb(),
                        holder.thumb);
                holder.titleText.setText(currentProduct.getProduct_name());
                if (!TextUtils.isEmpty(currentProduct.getStore_product_sub_title())) {
                    holder.subTitleText.setText(currentProduct.getStore_product_sub_title());
                    holder.subTitleText.setVisibility(View.VISIBLE);
                } else {
                    holder.subTitleText.setVisibility(View.GONE);
                }
                holder.quantityText.setText("x" + items.get(position).getOrdered_qty());
            }

            if (displayMode == 1) { // 可修改
                // The watcher reads the position through the holder, so updating it here makes
                // edits in a recycled view land on the row it now shows.
                holder.position = position;
                // Each bind attaches a new watcher, so the one from the last bind is detached
                // first. Without this, watchers would pile up on a recycled field, and the setText
                // below would also run them.
                holder.updatePriceEdit.removeTextChangedListener(holder.watcher);
                // 初始化输入框
                if(discounts[holder.position] == null){
                    discounts[holder.position] = "0";
                }
                // A stored "0" or a server "0.00" parses to 0 and shows as an empty field rather
                // than a zero.
                if (TextUtils.isEmpty(discounts[holder.position]) ||
                        Double.parseDouble(discounts[holder.position]) == 0) {
                    holder.updatePriceEdit.setText("");
                } else {
                    holder.updatePriceEdit.setText(discounts[holder.position]);
                }
                holder.updatedPriceLayout.setVisibility(View.GONE);
                holder.updatePriceLayout.setVisibility(View.VISIBLE);

                final EditText priceEdit = holder.updatePriceEdit;
                final ViewHolder boundHolder = holder;
                holder.updatePriceEdit.addTextChangedListener(holder.watcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // For empty text edt stays "0", and that is the value that ends up stored
                        // for the row.
                        String edt = "0";
                        if (TextUtils.isEmpty(s)) {
                            discounts[boundHolder.position] = priceFormat.format(0);
                        } else {
                            edt = s.toString();
                            // A leading dot is rewritten, so typing "." gives "0.0". The setText
                            // call runs this watcher again with "0.0" before the outer call
                            // finishes, and both calls store "0.0".
                            if (s.toString().indexOf(".") == 0) {
                                edt = "0.0";
                                priceEdit.setText(edt);
                                priceEdit.setSelection(priceEdit.getText().length());
                            } else if (s.toString().indexOf(".") > 0 &&
                                    s.toString().indexOf(".", s.toString().indexOf(".") + 1) > 0) {
                                // A second dot is treated as the last character typed: "1.2."
                                // becomes "1.2" in the field, and edt is cut before the second
                                // dot, which also gives "1.2".
                                priceEdit.setText(s.toString().substring(0, s.toString().length() - 1));
                                priceEdit.setSelection(priceEdit.getText().toString().length());
                                edt = edt.substring(0, edt.indexOf(".", edt.indexOf(".") + 1));
                            }
                        }

                        discounts[boundHolder.position] = edt;
                        // The value is also stored under the item id, so the map from getDiscounts
                        // keeps each edit.
                        itemDiscounts.put(items.get(boundHolder.position).getItem_id(),
                                discounts[boundHolder.position]);
                    }
                });
            } else if (displayMode == 2) { // 已修改
                bindDiscount(holder, items.get(position), position);
            } else { // 查看
                // Mode 0, and any value other than 1 or 2, shows only the server item_amount.
                AppUtil.setPriceText(holder.allPriceText,
                        items.get(position).getItem_amount(), "小计:¥", false);
            }

            // 显示活动标签和赠品
            CustomMethodUtils util = new CustomMethodUtils();
            List<PromotionInfo> promotiohnList = items.get(position)
                    .getActivity_tags();
            // A null tag list hides the tag area. Separately, the bottom bar is hidden when
            // containsPromotionType reports a gift tag.
            if (promotiohnList != null) {
                util.showPromotionTags(context, promotiohnList, holder.promotionLayout);
                holder.promotionLayout.setVisibility(View.VISIBLE);
            } else {
                holder.promotionLayout.setVisibility(View.GONE);
            }
            boolean hasGiftTag = util.containsPromotionType(promotiohnList,
                    PromotionStatusEnum.gift.toString());
            if (hasGiftTag) {
                holder.bottomBarLayout.setVisibility(View.GONE);
            } else {
                holder.bottomBarLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The mode applies to every row, so all rows are redrawn. Switching to 1 shows each row's
     * discounts entry in an editable field.
     */
    public void setDisplayMode(int type) {
        this.displayMode = type;
        this.notifyDataSetChanged();
    }

    public Map<String, String> getDiscounts() {
        return itemDiscounts;
    }

    private void showUpdatedPrice(ViewHolder holder) {
        holder.updatePriceLayout.setVisibility(View.GONE);
        holder.updatedPriceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the read-only price area in either case, with the discount, the original unit price
     * and the subtotal, each to two decimals. Blank prices and an empty discount count as 0.
     */
    private void bindDiscount(ViewHolder holder, OrderInfo.Item mItem, int position) {
        double mDiscount = 0;
        if (!TextUtils.isEmpty(discounts[position])) {
            mDiscount = Double.parseDouble(discounts[position]);
        }
        if (mDiscount != 0) {
            showUpdatedPrice(holder);
        } else {
            holder.updatePriceLayout.setVisibility(View.GONE);
            holder.updatedPriceLayout.setVisibility(View.VISIBLE);
        }

        double allPrice = 0;
        double allOldPrice = 0;
        double price = 0;
        int count = Integer.parseInt(mItem.getOrdered_qty().toString());
        if (mItem.getProduct_original_price() != null && !"".equals(mItem.getProduct_original_price())) {
            price = Double.parseDouble(mItem.getProduct_original_price()
                    .toString());
        }
        double oldPrice = price;
        if (mItem.getBase_item_amount() != null && !"".equals(mItem.getBase_item_amount())) {
            allOldPrice = Double.parseDouble(mItem.getBase_item_amount()
                    .toString());
        }
        if (mItem.getItem_amount() != null && !"".equals(mItem.getItem_amount())) {
            allPrice = Double.parseDouble(mItem.getItem_amount().toString());
        }
        // After the first pass the subtotal is recomputed from the base amount: base_item_amount
        // 200 with a discount of 15 shows "小计:¥185.00".
        if (!firstPass) {
            allPrice = allOldPrice - mDiscount;
        }
        double unitPrice = price - mDiscount / count;

        holder.updatedPriceText.setText("¥" + priceFormat.format(mDiscount));
        holder.oldPriceText.setText("¥" + priceFormat.format(oldPrice));
        holder.allPriceText.setText("小计:¥" + priceFormat.format(allPrice));
    }


    /**
     * position and watcher belong to the recycled view and are updated on each mode-1 bind, so
     * edits follow the row the view currently shows.
     */
    class ViewHolder {
        ImageView thumb;
        TextView titleText;
        TextView subTitleText;
        TextView quantityText;
        TextView allPriceText;
        TextView oldPriceText;
        RelativeLayout updatePriceLayout;
        EditText updatePriceEdit;
        LinearLayout updatedPriceLayout;
        TextView updatedPriceText;
        LinearLayout promotionLayout;
        int position;
        TextWatcher watcher;
        RelativeLayout bottomBarLayout;

        public ViewHolder(View view) {
            thumb = (ImageView) view.findViewById(R.id.item_orderDetail_iv);
            titleText = (TextView) view.findViewById(R.id.item_orderDetail_titleTv);
            subTitleText = (TextView) view.findViewById(R.id.item_orderDetail_subTitleTv);
            quantityText = (TextView) view.findViewById(R.id.item_orderDetail_numTv);
            updatePriceLayout = (RelativeLayout) view
                    .findViewById(R.id.item_orderDetail_updatePriceLayout);
            updatePriceEdit = (EditText) view.findViewById(R.id.item_orderDetail_updatePriceEdt);
            oldPriceText = (TextView) view.findViewById(R.id.item_orderDetail_oldPriceTv);
            updatedPriceLayout = (LinearLayout) view
                    .findViewById(R.id.item_orderDetail_updatedPriceLy);
            updatedPriceText = (TextView) view.findViewById(R.id.item_orderDetail_updatedPriceTv);
            allPriceText = (TextView) view.findViewById(R.id.item_orderDetail_allPriceTv);
            promotionLayout = (LinearLayout) view.findViewById(R.id.promotionFl);
            bottomBarLayout = (RelativeLayout) view
                    .findViewById(R.id.item_orderDetail_goodBottomBarLy);
        }

    }
}
