/*
 * Shows system notices as rows of date, title and content, colouring each row by whether its
 * notice id is in the read-id list, and opens a notice's info_url in WebViewActivity on tap.
 * getView fetches the notice through getNoticeAt, which getItem also uses, so both return null
 * when the list is null. setReadNoticeIds is to be called before rows are drawn, since getView
 * checks each notice against that list.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.SystemNoticeInfo;
import com.tellerex.wineseller.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class NotifyMessageAdapter extends BaseAdapter {

	private Context context;
	private List<SystemNoticeInfo> notices;
	/**
	 * Ids of notices already read; getView checks each row's notice id against it.
	 */
	private List<String> readNoticeIds;
	

	@Override
	public Object getItem(int position) {
		return getNoticeAt(position);
	}

	public NotifyMessageAdapter(Context context, List<SystemNoticeInfo> list) {
		this.context = context;
		this.notices = list;
	}
	
	public void setReadNoticeIds(List<String> ids){
		// A null argument becomes an empty list, so every notice then shows as unread.
		if(ids == null){
			readNoticeIds = new ArrayList<>();
		} else {
			readNoticeIds = ids;
		}
	}

	@Override
	public int getCount() {
		return notices != null ? notices.size() : 0;
	}

	public SystemNoticeInfo getNoticeAt(int position){
		return notices != null ? notices.get(position) : null;
	}
	
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contView, ViewGroup arg2) {
		ViewHolder holder = null;//宣告holder
		if(contView == null){
			//如果convertView为空，则代表这一个View是未被创建的
			//inflate一个View
			contView = View.inflate(context,R.layout.item_notifymessage, null);
			holder = new ViewHolder(contView);//建立ViewHolder
			contView.setTag(holder);//将holder设定到ConvertView的Tag中
		}else{
			//如果Tag是有东西的，则取出这个holder
			holder = (ViewHolder)contView.getTag();
		}

		try {
			final SystemNoticeInfo info = getNoticeAt(position);
			// A null notice leaves the recycled row's text and colours unchanged.
			if(info != null) {
				if(!TextUtils.isEmpty(info.getCreatedAt())) {
					holder.dateText.setText(info.getCreatedAt());
				} else {
					holder.dateText.setText("");
				}
				
				if(!TextUtils.isEmpty(info.getTitle())) {
					holder.titleText.setText(info.getTitle());
				} else {
					holder.titleText.setText("");
				}
				
				if(!TextUtils.isEmpty(info.getContent())) {
					holder.contentText.setText(info.getContent());
				} else {
					holder.contentText.setText("");
				}
				
				// Read notices get a black title with text_grey_french1 body text; unread ones are
				// all text_grey_french2. Both branches set all three colours, so nothing carries
				// over from the row's earlier notice.
				if(readNoticeIds.contains(info.getNoticeId())){
					
					holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
					holder.detailText.setTextColor(context.getResources().getColor(R.color.text_grey_french1));
					holder.contentText.setTextColor(context.getResources().getColor(R.color.text_grey_french1));
					
				} else {
					
					holder.contentText.setTextColor(context.getResources().getColor(R.color.text_grey_french2));
					holder.detailText.setTextColor(context.getResources().getColor(R.color.text_grey_french2));
					holder.titleText.setTextColor(context.getResources().getColor(R.color.text_grey_french2));
				}

			}

			contView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only a notice with a non-empty info_url opens the web page; taps on the
					// others do nothing.
					if(info.getInfo_url() != null && !"".equals(info.getInfo_url())) {
						context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", info.getInfo_url()));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return contView;
	}

	class ViewHolder {
		TextView dateText;
		TextView titleText;
		TextView contentText;
		TextView detailText;
		public ViewHolder(View view) {
			dateText = (TextView) view.findViewById(R.id.item_nnotifyMessage_dateTv);
			titleText = (TextView) view.findViewById(R.id.item_notifyMessage_titleTv);
			contentText = (TextView) view.findViewById(R.id.item_notifyMessage_contentTv);
			detailText = (TextView) view.findViewById(R.id.item_notifyMessage_detailTv);
		}
	}
}
