/*
 * Applies fixed color and corner styles to TextViews and renders promotion tags. Each apply method
 * fills a CustomControlAttr with color resource ids, a radius and a border width, then passes it
 * to CustomControlStyle together with the view. showPromotionTags builds one outlined tag per
 * promotion, and containsPromotionType tests whether a list holds a promotion type.
 */
package com.tellerex.wineseller.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.CustomControlAttr;
import com.tellerex.wineseller.model.PromotionInfo;
import com.tellerex.wineseller.view.CustomControlStyle;

import java.util.List;

public class CustomMethodUtils {

	//描边样式
	public  void applyOutlineStyle(Context ctx,TextView tv,String type) {
		CustomControlAttr attr = new CustomControlAttr();
		attr.textColor=R.color.red_ff5d6f;
		attr.backgroundColor=R.color.white;
		// Outline style: red text and border on white with a small radius of 5, unlike the solid
		// styles, which use 50.
		attr.radius=5;
		attr.borderColor=R.color.red_ff5d6f;
		attr.borderWidth=1;
		// The style object is not kept, so any effect on the TextView comes from its construction.
		new CustomControlStyle(ctx,tv,attr);
	}

	//实心红色
	public void applyRedStyle(Context ctx,TextView tv){
		CustomControlAttr attr = new CustomControlAttr();
		attr.textColor=R.color.white;
		attr.backgroundColor=R.color.red_ff5d6f;
		// Solid styles use the same color for fill and border, so the one-unit border is not
		// visible as a separate edge.
		attr.radius=50;
		attr.borderColor=R.color.red_ff5d6f;
		attr.borderWidth=1;
		new CustomControlStyle(ctx,tv,attr);
	}


	//实心灰色
	public void applyGreyStyle(Context ctx,TextView tv){
		CustomControlAttr attr = new CustomControlAttr();
		attr.textColor=R.color.white;
		attr.backgroundColor=R.color.grey_cccccc;
		attr.radius=50;
		attr.borderColor=R.color.grey_cccccc;
		attr.borderWidth=1;
		new CustomControlStyle(ctx,tv,attr);
	}

	//实心蓝色
	public void applyBlueStyle(Context ctx,TextView tv){
		CustomControlAttr attr = new CustomControlAttr();
		attr.textColor=R.color.white;
		attr.backgroundColor=R.color.blue_3db4ff;
		attr.radius=50;
		attr.borderColor=R.color.blue_3db4ff;
		attr.borderWidth=1;
		new CustomControlStyle(ctx,tv,attr);
	}

	//实心橙色
	public void applyOrangeStyle(Context ctx,TextView tv){
		CustomControlAttr attr = new CustomControlAttr();
		attr.textColor=R.color.white;
		attr.backgroundColor=R.color.orange_ffa63d;
		attr.radius=50;
		attr.borderColor=R.color.orange_ffa63d;
		attr.borderWidth=1;
		new CustomControlStyle(ctx,tv,attr);
	}


	//展示商品列表标签
	public void showPromotionTags(Context ctx, List<PromotionInfo> promotionList, LinearLayout parentFl){
		try {
			// Old tags are removed first, so repeated calls replace the row instead of appending
			// to it.
			parentFl.removeAllViews();
			for (PromotionInfo pi : promotionList) {
				TextView tv = new TextView(ctx);
				tv.setText(pi.getSell_tag());

				// Text size 10 uses the default sp unit; padding and the 20 right margin are raw
				// pixels.
				tv.setTextSize(10);
				tv.setPadding(10,2,10,2);
				applyOutlineStyle(ctx,tv,pi.getType());

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0,0,20,0);
				parentFl.addView(tv,lp);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 检查促销信息列表中是否包含指定类型的促销
	 */
	public boolean containsPromotionType(List<PromotionInfo> promotionList, String type){
		boolean falg = false;
		// A null list returns false; type must be non-null because equals is called on it.
		if (promotionList != null) {
			// The loop does not stop at the first match, but the result is the same: true if any
			// entry's type equals type.
			for (PromotionInfo promotion : promotionList) {
				if (type.equals(promotion.getType())) {
					falg = true;
				}
			}
		}
		return falg;
	}
}
