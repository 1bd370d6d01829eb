/*
 * Hosts a chat screen by adding an EaseChatFragment to chat_frameLayout. The fragment gets a
 * seller user type, the other party's code, avatar and nickname from the launching intent, and the
 * seller's own avatar. The static activityInstance points at the live screen from onCreate until
 * onDestroy.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseFragmentActivity;

public class ChatActivity extends BaseFragmentActivity {
    private EaseChatFragment chatFragment;
    public static ChatActivity activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        mPageName = "聊天界面";
        //显示消息界面
        Bundle b = new Bundle();
        b.putString("user_type", "seller");
        b.putString("from_code", getIntent().getStringExtra("from_code"));
        b.putString("from_avatar", getIntent().getStringExtra("from_avatar"));
        b.putString("from_nickname", getIntent().getStringExtra("from_nickname"));
        // my_avatar stays an empty string unless seller info, its base and its customer are all
        // present.
        String myAvatar = "";
        if (SellerApplication.getInstance().getSellerInfo() != null && SellerApplication.getInstance().getSellerInfo().getBase()!=null) {
            if(SellerApplication.getInstance().getSellerInfo().getBase().getCustomer() != null){
                myAvatar = SellerApplication.getInstance().getSellerInfo().getBase().getCustomer().getMidentity_avatar();
            }
        }
        b.putString("my_avatar",myAvatar);
        chatFragment = new EaseChatFragment();
        chatFragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.chat_frameLayout, chatFragment).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
    }

    /**
     * A new intent is ignored, so the open conversation keeps its original partner.
     */
    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
    }

}
