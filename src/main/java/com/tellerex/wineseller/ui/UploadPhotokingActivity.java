/*
 * Collects a business licence photo and the front and back of an identity card, uploads each
 * picked image, and then submits them with registration details passed in through the intent. A
 * tap on an image slot records the slot in type and calls TemplateHelper's showUpdateIconDialog.
 * onActivityResult turns the result into a file path, previews it in that slot and hands it to
 * uploadImage, which stores the server's media string in imageStrings at the slot's index. The
 * submit button requires all three slots to be non-empty before uploadInformation posts the form
 * and opens the audit state screen.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.Helper.PhotograpyHelper;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.wineseller.Helper.TemplateHelper;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.PerfectInformationInfo;
import com.tellerex.wineseller.util.ToastUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传证件照片
 */
public class UploadPhotokingActivity extends BaseActivity {

    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;

    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;

    @Bind(R.id.mServiceTv)
    TextView mServiceTv;

    @Bind(R.id.hotline)
    RelativeLayout hotline;


    /**
     * Read from the "PerfectInformation" intent extra; uploadInformation calls its getters
     * directly, so the extra must be present before submitting.
     */
    private PerfectInformationInfo mInformation;

    private ImageView mCompanyPhotoIv;

    private ImageView mCardPhoto1Iv;

    private ImageView mCardPhoto2Iv;

    // 判断哪张图片被点击
    private int type = 0;
    /**
     * These constants double as indexes into imageStrings: 0 is the licence, 1 the front of the
     * card, 2 the back.
     */
    private static final int type_company = 0;
    private static final int type_card1 = 1;
    private static final int type_card2 = 2;
    // 营业执照和身份证正反面上传后返回的图片
    private String[] imageStrings = new String[3];

    /**
     * Placeholder for the licence slot; it is hidden and mCompanyPhotoIv is shown once a licence
     * image is available.
     */
    private RelativeLayout mCompanyPhotoLayout;


    @Override
    protected boolean isBindEventBusHere() {
        // Opts out of the event bus, so onEventComming has nothing to handle.
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_uploadphotoking;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "完善注册信息_图片资料";
        // initView must run before initData, because initData writes to the image views and layout
        // that initView looks up.
        initView();
        initData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * The title views and hotline come from the binder, while the three image views and the
     * placeholder layout are looked up here. The activity is the one click listener for all of
     * them, and onClick tells them apart by ID.
     */
    private void initView() {
        mTtileLeftTv.setOnClickListener(this);
        mTitleMiddleTv.setText("上传证件照片");
        hotline.setOnClickListener(this);
        // Shows the number from R.string.serviceCall as blue underlined text; a tap on hotline
        // dials that same string.
        mServiceTv.setText(Html.fromHtml("客服电话：" + "<font color=#1E90FF><u>"
                + getResources().getString(R.string.serviceCall) + "</u></font>"));
        mCompanyPhotoIv = (ImageView) findViewById(R.id.upLoadPhotoking_companyPhotoIv);
        mCardPhoto1Iv = (ImageView) findViewById(R.id.upLoadPhotoking_cardPhoto1);
        mCardPhoto2Iv = (ImageView) findViewById(R.id.upLoadPhotoking_cardPhoto2);
        mCompanyPhotoLayout = (RelativeLayout) findViewById(R.id.upLoadPhotoking_companyPhotoLayout);
        mCompanyPhotoLayout.setOnClickListener(this);
        findViewById(R.id.upLoadPhotoking_submitBtn).setOnClickListener(this);

        mCardPhoto1Iv.setOnClickListener(this);
        mCardPhoto2Iv.setOnClickListener(this);
        mCompanyPhotoIv.setOnClickListener(this);
    }

    /**
     * When seller info exists, the *_image getters feed the previews and the plain getters prefill
     * imageStrings, so a seller with stored documents can submit without uploading again. Without
     * seller info all three slots stay null until uploads succeed.
     */
    private void initData() {
        mInformation = (PerfectInformationInfo) getIntent().getSerializableExtra("PerfectInformation");
        if(SellerApplication.getInstance().getSellerInfo() != null) {
            ImageLoaderUtils.displayImage(SellerApplication.getInstance().getSellerInfo().getBase().getCompany()
                    .getBusiness_license_image(), mCompanyPhotoIv);
            imageStrings[0] = SellerApplication.getInstance().getSellerInfo().getBase().getCompany().getBusiness_license();
            mCompanyPhotoIv.setVisibility(View.VISIBLE);
            mCompanyPhotoLayout.setVisibility(View.GONE);
            ImageLoaderUtils.displayImage(SellerApplication.getInstance().getSellerInfo().getBase().getCompany()
                    .getIdentity_card_1_image(), mCardPhoto1Iv);
            imageStrings[1] = SellerApplication.getInstance().getSellerInfo().getBase().getCompany().getIdentity_card_1();
            ImageLoaderUtils.displayImage(SellerApplication.getInstance().getSellerInfo().getBase().getCompany()
                    .getIdentity_card_2_image(), mCardPhoto2Iv);
            imageStrings[2] = SellerApplication.getInstance().getSellerInfo().getBase().getCompany().getIdentity_card_2();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A new helper is built on every click, including clicks that never use it.
        TemplateHelper templateHelper = new TemplateHelper(this);
        switch (view.getId()) {
            case R.id.hotline:
                AppUtil.callPhone(this, getResources().getString(R.string.serviceCall));
                break;
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.upLoadPhotoking_companyPhotoLayout:
            	// type must be set before the dialog opens, because onActivityResult and the
            	// upload callback read it to pick the slot. The placeholder layout and the licence
            	// image both map to type_company.
            	type = type_company;
                templateHelper.showUpdateIconDialog();
                break;
            case R.id.upLoadPhotoking_companyPhotoIv:
                type = type_company;
                templateHelper.showUpdateIconDialog();
                break;
            case R.id.upLoadPhotoking_cardPhoto1:
                type = type_card1;
                templateHelper.showUpdateIconDialog();
                break;
            case R.id.upLoadPhotoking_cardPhoto2:
                type = type_card2;
                templateHelper.showUpdateIconDialog();
                break;
            case R.id.upLoadPhotoking_submitBtn:
                // Slots are checked in order: licence, front, back. The first empty slot shows its
                // toast and returns, so only one message appears. For example, with slot 0 set and
                // slot 1 empty, only the front-card message is shown.
                if(TextUtils.isEmpty(imageStrings[0])) {
                    ToastUtils.showToast(this, "请上传营业执照!");
                    return;
                } else if(TextUtils.isEmpty(imageStrings[1])) {
                    ToastUtils.showToast(this, "请上传法人正面身份证照片!");
                    return;
                } else if(TextUtils.isEmpty(imageStrings[2])) {
                    ToastUtils.showToast(this, "请上传法人反面身份证照片!");
                    return;
                } else {
                    // 提交资料
                    uploadInformation();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 处理选取图片的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns early and leaves the current slot and its preview unchanged.
        if (resultCode == RESULT_CANCELED)
            return;
        PhotograpyHelper photo = new PhotograpyHelper(this);
        Object object = photo.getPhotoResult(requestCode, AppStatic.imageDir, requestCode, resultCode, data);
        String imagePath = "";
        // Only a String result counts as a path. A null or any other type leaves imagePath empty,
        // which produces the "image does not exist" toast below.
        if (object != null) {
            if (object instanceof String) {
                imagePath = object.toString();
            }
        }
        if ("".equals(imagePath)) {
            Toast.makeText(UploadPhotokingActivity.this, "该图片不存在！", Toast.LENGTH_SHORT).show();
        } else {
            // The preview comes from the local file at once, but imageStrings changes only after
            // the upload succeeds. A failed upload therefore leaves the new preview showing while
            // the slot keeps its old value.
            if(type == type_company) {// 公司图片
                mCompanyPhotoIv.setImageURI(Uri.fromFile(new File(imagePath)));
                mCompanyPhotoLayout.setVisibility(View.GONE);
                mCompanyPhotoIv.setVisibility(View.VISIBLE);
            } else if(type == type_card1) {// 身份证正面图片
                mCardPhoto1Iv.setImageURI(Uri.fromFile(new File(imagePath)));
            } else if(type == type_card2) {// 身份证反面图片
                mCardPhoto2Iv.setImageURI(Uri.fromFile(new File(imagePath)));
            }
            uploadImage(imagePath);
        }
    }

    /**
     * Sends module=customer plus the file, using the file's own path as the parameter name.
     */
    private void uploadImage(String imagePath) {
        showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.params.put("module", "customer");
        httpRequester.params.put(imagePath, new File(imagePath));
        NetworkWorker.getInstance().request(AppUrls.getInstance().uploadMediaUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject obj) {
                hideProgressDialog();
                try {
                    // The response must carry info.media. A missing key falls into the catch and
                    // leaves the slot unchanged, with no message to the user.
                    JSONObject jsonObject = obj.getJSONObject("info");
                    String mediaString = jsonObject.getString("media");
                    if(type == type_company) {// 公司图片
                        imageStrings[0] = mediaString;
                    } else if(type == type_card1) {// 身份证正面图片
                        imageStrings[1] = mediaString;
                    } else if(type == type_card2) {// 身份证反面图片
                        imageStrings[2] = mediaString;
                    }

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFail(int statusCode, String returnCode, String errorMsg, JSONObject obj) {
                // On failure the server's error text is shown, and the slot keeps its previous
                // value.
                hideProgressDialog();
                ToastUtils.showToast(UploadPhotokingActivity.this, errorMsg);
            }
        }, httpRequester);
    }

    /**
     * 网络提交上传信息
     */
    private void uploadInformation() {
        // Text fields come from mInformation and the three document fields from imageStrings,
        // under bracketed form names such as company[name].
        showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.params.put("store[name]", mInformation.getSellerName());
        httpRequester.params.put("company[short_name]", mInformation.getSellerShort());
        httpRequester.params.put("company[name]", mInformation.getCompanyName());
        httpRequester.params.put("company[region_id]", mInformation.getRegionId());
        httpRequester.params.put("company[company_street]", mInformation.getRegion());
        httpRequester.params.put("company[brand_agency]", mInformation.getBrand());
        httpRequester.params.put("company[company_intro]", mInformation.getSellerIntroduction());
        httpRequester.params.put("company[linkman]", mInformation.getLinkman());
        httpRequester.params.put("company[linkman_phone]", mInformation.getLinkPhone());
        httpRequester.params.put("company[company_phone]", mInformation.getCompanyPhone());
        httpRequester.params.put("company[legal_person]", mInformation.getArtificialPerson());
        httpRequester.params.put("company[business_license]", imageStrings[0]);
        httpRequester.params.put("company[identity_card_1]", imageStrings[1]);
        httpRequester.params.put("company[identity_card_2]", imageStrings[2]);
        NetworkWorker.getInstance().request(AppUrls.getInstance().setSellerInfoUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject obj) {
                hideProgressDialog();
                // On success it opens the audit screen with auditState 0 and finishes, so Back
                // does not return to this form.
                Intent intent = new Intent(UploadPhotokingActivity.this, AuditStateActivity.class)
                        .putExtra("auditState", 0);
                startActivity(intent);
                finish();
            }


            @Override
            public void onFail(int statusCode, String returnCode, String errorMsg, JSONObject obj) {
                hideProgressDialog();
                Toast.makeText(UploadPhotokingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, httpRequester);
    }

}
