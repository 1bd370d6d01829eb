/*
 * Lists tiered prices for a goods item, one row per LadderPriceBean, and forwards taps on a row's
 * right-hand icon to an OnImageClickListener. A bean with an empty ladder_num shows as a grey hint
 * row with an add icon; a filled bean shows its tier text and an add/subtract icon. The icon's tag
 * carries the bean, and the click handler reads the bean from that tag rather than from the
 * position.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.LogUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.listener.OnImageClickListener;
import com.tellerex.wineseller.model.LadderPriceBean;

import java.util.List;

public class LadderPricedapter extends BaseAdapter {

	private Context context;
	private List<LadderPriceBean> ladderPrices;
	private OnImageClickListener listener;
	
	public LadderPricedapter(Context context, List<LadderPriceBean> list, OnImageClickListener listener) {
		this.context = context;
		this.ladderPrices = list;
		this.listener = listener;
	}
	
	/**
	 * Only swaps the list reference; rows change once notifyDataSetChanged is called.
	 */
	public void setLadderPrices(List<LadderPriceBean> ladderPrices) {
		this.ladderPrices = ladderPrices;
	}

	@Override
	public int getCount() {
		return ladderPrices.size();
	}

	@Override
	public Object getItem(int position) {
		return ladderPrices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;//宣告holder
		if(convertView == null){
			//如果convertView为空，则代表这一个View是未被创建的
			//inflate一个View
			convertView = View.inflate(context, R.layout.item_ladder_price, null);
			holder = new ViewHolder(convertView);//建立ViewHolder
			convertView.setTag(holder);//将holder设定到ConvertView的Tag中
		}else{
			//如果Tag是有东西的，则取出这个holder
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		LadderPriceBean ladderPrice = ladderPrices.get(position);
		// A null bean leaves the recycled row's text, icon and tag as they were; only the tip line
		// below is updated.
		if(ladderPrice != null) {
		    if(TextUtils.isEmpty(ladderPrice.ladder_num)) {
		        holder.rightImage.setImageResource(R.drawable.ic_goods_detail_add);
		        holder.priceText.setText(context.getString(R.string.goods_detail_goods_ladder_price_hint));
		        holder.priceText.setTextColor(context.getResources().getColor(R.color.black_999999));
		        // The tag is set here too, so a listener left from an earlier bind reads this
		        // empty-tier bean and its ladder_num check stops the callback.
		        holder.rightImage.setTag(ladderPrice);
		    }else{
		        
		        holder.priceText.setTextColor(context.getResources().getColor(R.color.black_666666));
		        
		        holder.rightImage.setImageResource(R.drawable.ic_goods_detail_add_subtract);
		        holder.rightImage.setTag(ladderPrice);
		    
		        if(!TextUtils.isEmpty(ladderPrice.ladder_num)) {
		            
		            if(!TextUtils.isEmpty(ladderPrice.ladder_price)) {
	                    // For ladder_num "10" and ladder_price "88" this reads 满10件 价格88元 (10
	                    // items or more at 88 yuan); without a price only the count is shown.
	                    holder.priceText.setText("满" + ladderPrice.ladder_num +"件 价格"+ladderPrice.ladder_price +"元");
	                }else{
	                    holder.priceText.setText(ladderPrice.ladder_num);
	                }
		        }
		
		        holder.rightImage.setOnClickListener(new View.OnClickListener() {
			
			        @Override
			        public void onClick(View v) {
				
				        if(v.getTag() != null){
					        LadderPriceBean ladderPriceInfo = (LadderPriceBean) v.getTag();
					        LogUtil.log(" holder.rightImage--->regionInfo.provice："+ladderPriceInfo.ladder_num);
					        // The callback fires only for a bean with a tier count, so hint rows
					        // do not reach the listener.
					        if (listener != null && ladderPriceInfo != null && !TextUtils.isEmpty(ladderPriceInfo.ladder_num)) {
						        listener.onLadderItemClick(ladderPriceInfo);
					        }
				        }
			        }
		        });
		    }
		}
		
		// The tip text is HTML from a string resource; other rows use INVISIBLE, not GONE, so they
		// keep the tip's space in the layout.
		if(position == 0) {
			holder.priceTipText.setVisibility(View.VISIBLE);
			holder.priceTipText.setText(Html.fromHtml(context.getString(R.string.goods_detail_goods_ledder_price)));
		}else{
			holder.priceTipText.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView rightImage;
		public TextView priceTipText;
		public TextView priceText;

		public ViewHolder(View view) {
			rightImage = (ImageView) view.findViewById(R.id.ladderRightImage);
			priceTipText = (TextView) view.findViewById(R.id.ladderPriceTipTv);
			priceText = (TextView) view.findViewById(R.id.editTextLadderPriceTv);
		}
	}
}
