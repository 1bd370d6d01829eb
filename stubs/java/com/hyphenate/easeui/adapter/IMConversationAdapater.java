// Stand-in for the chat library's conversation list adapter (name as the app spells it). Rows are built
// in code: item 0 is the fixed notices row with the unread notice count, the others a chat with a buyer.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.ConversationInfo;

import java.util.List;

public class IMConversationAdapater extends ArrayAdapter<ConversationInfo> {
    private int unreadCount;

    public IMConversationAdapater(Context context, int resource, List<ConversationInfo> objects) {
        super(context, resource, objects);
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationInfo info = getItem(position);
        Context c = getContext();
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        LinearLayout top = new LinearLayout(c);
        TextView name = new TextView(c);
        name.setText(info.getRealname());
        name.setTextSize(16);
        top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView mark = new TextView(c);
        mark.setTextColor(0xffe53935);
        if (position == 0) {
            mark.setText(unreadCount > 0 ? String.valueOf(unreadCount) : "");
        } else {
            mark.setText("0".equals(info.getIs_read()) ? "未读" : "");
        }
        top.addView(mark);
        TextView time = new TextView(c);
        time.setText(info.getSend_time());
        time.setPadding(16, 0, 0, 0);
        top.addView(time);
        row.addView(top);
        TextView content = new TextView(c);
        content.setText(info.getMsg_content());
        content.setSingleLine(true);
        row.addView(content);
        return row;
    }
}
