// Stand-in for the chat library's EaseChatFragment: one conversation with a buyer, views built in code.
// A title with the buyer's nickname, the conversation's text messages as the IM server holds them, a text box and
// a send button.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
    private String toUser;
    private String nickname;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        toUser = args.getString("from_code");
        nickname = args.getString("from_nickname");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(nickname != null ? nickname : toUser);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() == 0) return;
                input.setText("");
                load(EMMessage.createTxtSendMessage(text, toUser));
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    /** Sends the message if one is given, then reads the conversation from the server and shows it. */
    private void load(final EMMessage send) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (send != null) EMClient.getInstance().chatManager().sendMessage(send);
                    final List<EMMessage> messages = EMClient.getInstance().chatManager().getMessages(toUser);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.clear();
                            for (EMMessage m : messages) {
                                String who = toUser != null && toUser.equals(m.getFrom()) ? (nickname != null ? nickname : toUser) : "我";
                                // Only text bodies are read here; EaseUI's EaseChatFragment also
                                // renders image, voice, location and other message types.
                                adapter.add(who + ": " + ((EMTextMessageBody) m.getBody()).getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        load(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        load(null);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /**
     * Read and delivery acks are ignored here, whereas EaseUI's fragment refreshes its message
     * list when they arrive.
     */
    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
