/*
 * Shows a page where the seller types feedback and sends it to feedbackUrl. initView wires the
 * back button, the submit button and the surrounding layout R.id.rel to onClick, which dispatches
 * on view ID. Submitting reads the text, rejects an empty string, shows the progress dialog and
 * posts the text as the content parameter. The page closes only when the reply's result field
 * equals success.
 */
package com.tellerex.wineseller.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.util.ToastUtils;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;
    @Bind(R.id.feedback)
    EditText mContentEdt;

    /**
     * Read from the input only at submit time. Text made only of spaces is not empty, so it is
     * sent.
     */
    private String content = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "意见反馈";
        initView();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.rel:// 触摸空白处弹出输入法
                // A tap on the blank layout area brings up the keyboard for the feedback input.
                openKeybord(mContentEdt, this);
                break;
            case R.id.baseTitle_leftTv:
                // Hides the keyboard before leaving, using the input's window token.
                closeKeybord(mContentEdt, this);
                finish();
                break;
            case R.id.baseTitle_rightTv:
                content = mContentEdt.getEditableText().toString();
                upData();
                break;
            default:
                break;
        }

    }

    private void initView() {
        mTitleMiddleTv.setText(R.string.setting_feedback);
        mTitleRightTv.setText("提交");
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTtileLeftTv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);

        findViewById(R.id.rel).setOnClickListener(this);
    }

    private void upData() {
        // Only the exact empty string is rejected here, before any request or progress dialog.
        if ("".equals(content)) {
            ToastUtils.showToast(this, "您所提交的内容不能为空");
        } else {
            showProgressDialog();
            HttpRequester requester = new HttpRequester();
            requester.params.put("content", content);
            NetworkWorker.getInstance().request(AppUrls.getInstance().feedbackUrl, new NetworkWorker.ICallback() {

                @Override
                public void onSuccess(String code, JSONObject msgObj) {
                    hideProgressDialog();
                    try {
                        // If the callback's result is anything other than success, the dialog is
                        // hidden and the page stays open with no message. A missing result key
                        // throws, and the exception is only logged.
                        if (msgObj.getString("result").equals("success")) {
                            ToastUtils.showToast(FeedBackActivity.this, "提交成功");
                            closeKeybord(mContentEdt, FeedBackActivity.this);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg, JSONObject msgObj) {
                    hideProgressDialog();
                    // The server's error text is not shown; every failure gives the same retry
                    // message.
                    ToastUtils.showToast(FeedBackActivity.this, "提交失败，请重试");

                }
            }, requester);
        }
    }

    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Two calls are made: showSoftInput targets the given input, and toggleSoftInput with
        // SHOW_FORCED and HIDE_IMPLICIT_ONLY changes the keyboard state for the window.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks the system to hide the keyboard for the window that owns the input, however
        // the keyboard was shown.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
