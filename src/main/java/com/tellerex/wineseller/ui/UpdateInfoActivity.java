/*
 * Lets a seller edit one field of their registration info and send it to the server. The intent
 * extra activityType picks the field. initView reads it once, fills in the title, current value,
 * input type and page name from the cached seller info, and attaches a watcher that toggles the
 * delete icon and the hint. Tapping save in onClick checks the trimmed text, maps the type to a
 * request key and calls upData, which posts that single key/value pair to changeSellerInfoUrl. The
 * screen closes only when the request succeeds; on failure it stays open and shows the error.
 */
package com.tellerex.wineseller.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.SellerInfo;
import com.tellerex.wineseller.util.ToastUtils;

import org.json.JSONObject;

/**
 * 卖家修改注册信息
 */
public class UpdateInfoActivity extends BaseActivity {

    /**
     * 修改内容标识符
     * 0:卖家简称
     * 1:联系电话
     * 2:卖家简介
     * 3.公司名称
     * 4.公司电话
     * 5.公司法定代表人
     * 6.订单起送金额
     */
    private int activityType = 0;
    /**
     * Field label shown in the title bar. It is also put in front of the check-failure toasts and
     * matched by the hint switch in the text watcher, so those strings must stay identical to the
     * ones assigned in initView.
     */
    private String title = "";
    /**
     * Value taken from the cached seller info and placed in the edit box at start.
     */
    private String currentValue = "";
    private SellerInfo.Base info;
    private boolean haveDelete = true;

    /**
     * Filled by the ViewBinder's bind and cleared by its unbind.
     */
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView baseTitleRightTv;
    @Bind(R.id.updateInfo_infoEdt)
    EditText mEditText;
    @Bind(R.id.updateInfo_deleteIv)
    ImageView mDeleteIv;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_updateinfo;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "修改注册信息";
        initView();
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false so the base class does not bind this screen to the event bus;
        // onEventComming is left empty.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Base class handling runs before the cases specific to this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.updateInfo_deleteIv:
                // Clearing the text fires the watcher, which hides the delete icon and sets the
                // hint, except for type 2, where the icon is already gone.
                mEditText.setText("");
                break;
            case R.id.baseTitle_rightTv:
                // The text is trimmed before the checks, so surrounding spaces neither count
                // toward the length nor get sent.
                String textString = mEditText.getText().toString().trim();
                // Type 6 (starting price) skips both the empty check and the two-character check,
                // so an empty or one-digit value is sent as it is.
                if (TextUtils.isEmpty(textString) && activityType != 6) {
                    ToastUtils.showToast(this, title + "不能为空", 1500);
                } else {
                    // Example: " A " trims to "A", which has length 1 and is rejected; "AB"
                    // passes.
                    if (textString.length() < 2 && activityType != 6) {
                        ToastUtils.showToast(this, title + "不能少于2位", 1500);
                    } else {
                        // Type 6 is sent here rather than in the switch below, where it falls to
                        // default and nothing more happens; the analytics event is recorded as the
                        // request starts.
                        if (activityType == 6) {
                            upData("starting_price", textString);
                            MobclickAgent.onEvent(UpdateInfoActivity.this, "info_01");
                        }
                        switch (activityType) {
                            case 0:
                                upData("short_name", textString);
                                break;
                            case 1:
                                upData("linkman_phone", textString);
                                break;
                            case 2:
                                upData("company_intro", textString);
                                break;
                            case 3:
                                upData("company_name", textString);
                                // This toast appears as soon as the request is started, before the
                                // server answers and whether or not the request later succeeds.
                                ToastUtils.showToast(this, "您的资料已经提交审核，需要提交审核通过之后才能生效！");
                                break;
                            case 4:
                                upData("company_phone", textString);
                                break;
                            case 5:
                                upData("legal_person", textString);
                                // Same review notice as type 3, also shown before the result is
                                // known.
                                ToastUtils.showToast(this, "您的资料已经提交审核，需要提交审核通过之后才能生效！");
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        // If the extra is missing it defaults to 0, the short-name editor.
        activityType = getIntent().getIntExtra("activityType", 0);
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleRightTv.setOnClickListener(this);
        baseTitleRightTv.setVisibility(View.VISIBLE);
        baseTitleRightTv.setText("保存");
        mDeleteIv.setOnClickListener(this);
        // Reads from the application-wide cached seller info; nothing in this screen fetches or
        // updates that cache.
        info = SellerApplication.getInstance().getSellerInfo().getBase();
        switch (activityType) {
            case 0:
                title = "卖家简称";
                currentValue = info.getCompany().getShort_name();
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                mPageName = "卖家修改简称";
                break;
            case 1:
                title = "联系电话";
                currentValue = info.getCompany().getLinkman_phone();
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Phone fields accept digits only, up to 11 characters.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                mPageName = "卖家修改联系电话";
                break;
            case 2:
                title = "卖家简介";
                currentValue = info.getCompany().getCompany_intro();
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                // The intro is edited in a taller box aligned to the top left, with no delete
                // icon.
                mEditText.setMinHeight(getResources().getDimensionPixelSize(R.dimen.text_width));
                mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
                mDeleteIv.setVisibility(View.GONE);
                mPageName = "卖家修改公司简介";
                break;
            case 3:
                title = "公司名称";
                currentValue = info.getCompany().getCompany_name();
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                mPageName = "卖家修改公司名";
                break;
            case 4:
                title = "企业电话";
                currentValue = info.getCompany().getCompany_phone();
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                mPageName = "卖家修改企业联系电话";
                break;
            case 5:
                title = "企业法人";
                currentValue = info.getCompany().getLegal_person();
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                mPageName = "卖家修改法人";
                break;
            case 6:
                title = "订单起送金额";
                // Type 6 keeps the layout's default input type and gets no length filter.
                currentValue = info.getCompany().getStarting_price();
                mPageName = "卖家修改起送金额";
                break;
            default:
                break;
        }
        // The text is set before the watcher is attached, so loading the initial value does not
        // run the icon and hint logic.
        mEditText.setText(currentValue);
        // Puts the cursor at the end, for example at index 5 for a five-character value.
        mEditText.setSelection(mEditText.getText().length());
        baseTitleMilddleTv.setText(title);
        if (haveDelete) {
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // INVISIBLE keeps the icon's space, so the field does not shift when the icon
                    // toggles. The intro editor (type 2) keeps the icon hidden.
                    if (TextUtils.isEmpty(s) && activityType != 2) {
                        mDeleteIv.setVisibility(View.INVISIBLE);
                    } else if (activityType != 2) {
                        mDeleteIv.setVisibility(View.VISIBLE);
                    }
                    // When the box is emptied, a hint is chosen by matching the title string; the
                    // starting-price title has no case here, so its hint stays as it was.
                    if (TextUtils.isEmpty(s)) {
                        switch (title) {
                            case "卖家简称":
                                mEditText.setHint("请输入卖家简称");
                                break;
                            case "联系电话":
                                mEditText.setHint("请输入联系电话");
                                break;
                            case "公司名称":
                                mEditText.setHint("请输入公司名称");
                                break;
                            case "企业电话":
                                mEditText.setHint("企业电话");
                                break;
                            case "卖家简介":
                                mEditText.setHint("请输入卖家简介");
                                break;
                            case "企业法人":
                                mEditText.setHint("请输入企业法定代表人姓名");
                                break;
                            default:
                                break;

                        }
                    }
                }
            });
        }
    }

    /**
     * Sends one field per request; the progress dialog stays up until one of the callbacks hides
     * it.
     */
    private void upData(String key, String value) {
        showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        // The key names the server-side field, such as short_name or starting_price, and the value
        // is the trimmed text.
        httpRequester.params.put(key, value);
        NetworkWorker.getInstance().request(AppUrls.getInstance().changeSellerInfoUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject response) {
                hideProgressDialog();
                // Success closes the screen with no toast; the cached seller info is not changed
                // here.
                finish();
            }

            @Override
            public void onFail(int status, String code, String errMsg, JSONObject errResponse) {
                hideProgressDialog();
                // Failure keeps the screen open with the entered text and shows the server's
                // message, so the user can try again.
                ToastUtils.showToast(UpdateInfoActivity.this, errMsg);
            }
        }, httpRequester);
    }
}
