/*
 * Lets the seller replace the two images of the legal representative's identity card and submit
 * them for review. Tapping either image or its label records the chosen side in type and opens the
 * photo dialog. The photo comes back through onActivityResult and is uploaded by
 * UploadImageHelper. getUploadFilePath then stores the returned media path both in identity_card_1
 * or identity_card_2 and in the application-wide SellerInfo temp record. The right title button
 * sends both paths to changeSellerInfoUrl, but only once that temp record exists, so the flow is:
 * pick a side, pick a photo, wait for the upload, then submit.
 */
package com.tellerex.wineseller.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.Helper.PhotograpyHelper;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.wineseller.Helper.TemplateHelper;
import com.tellerex.wineseller.Helper.UploadImageHelper;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.SellerApplication;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.CompanyInfo;
import com.tellerex.wineseller.model.SellerInfo;
import com.tellerex.wineseller.model.enums.OperationStatusEnum;
import com.tellerex.wineseller.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CorporateCardActivity extends BaseActivity implements UploadImageHelper.UploadImageLitener {

    /**
     * These are the values stored in type: 1 selects the left image and identity_card_1, 2 selects
     * the right image and identity_card_2.
     */
    private final static int type_card1 = 1; // 标识选择的是上传证件 1
    private final static int type_card2 = 2; // 标识选择的是上传证件 2

    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView baseTitleRightTv;

    @Bind(R.id.positiveTv)
    TextView positiveTv;
    @Bind(R.id.corporateCard_ivLeft)
    ImageView mLeftIv;
    @Bind(R.id.negativeTv)
    TextView negativeTv;
    @Bind(R.id.corporateCard_ivRight)
    ImageView mRightIv;


    private SellerInfo mSellerInfo;
    /**
     * Stays 0 until a side is tapped. With 0, getUploadFilePath updates neither side but still
     * writes the temp record back.
     */
    private int type = 0;// 标识选择的是正面还是反面

    /**
     * Hold the media paths that saveImg sends. initView seeds them from the saved company info,
     * and each upload overwrites one of them. An untouched side is therefore resubmitted with its
     * existing value, or with an empty string if it had none.
     */
    private String identity_card_1 = "";
    private String identity_card_2 = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_corporatecard;
    }

    @Override
    protected void initViewsAndEvents() {

        mPageName = "修改身份证";
        // Read once here for initView. onClick and getUploadFilePath fetch SellerInfo from the
        // application again.
        mSellerInfo = SellerApplication.getInstance().getSellerInfo();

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
        TemplateHelper th = new TemplateHelper(this);
        switch (view.getId()) {

            case R.id.positiveTv:
            case R.id.corporateCard_ivLeft:
                // The label and the image share one case, so a tap on either selects the same
                // side.
                type = type_card1;
                th.showUpdateIconDialog();
                break;

            case R.id.negativeTv:
            case R.id.corporateCard_ivRight:
                type = type_card2;
                th.showUpdateIconDialog();
                break;

            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.baseTitle_rightTv:
                // getUploadFilePath sets the temp record after a successful upload. While it is
                // null, nothing is sent and only a toast is shown.
                if (SellerApplication.getInstance().getSellerInfo().getTemp() == null) {
                    ToastUtils.showToast(this, getResources().getString(R.string.update_no_data));
                } else {
                    // The result is set before saveImg sends its request. The success callback in
                    // saveImg is what finishes the activity.
                    setResult(Activity.RESULT_OK);
                    saveImg();
                }
                break;

            default:
                break;
        }

    }

    private void initView() {
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleMilddleTv.setText("法人身份证");
        baseTitleRightTv.setVisibility(View.VISIBLE);
        baseTitleRightTv.setOnClickListener(this);

        positiveTv.setOnClickListener(this);
        mLeftIv.setOnClickListener(this);
        negativeTv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);

        // * left
        if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getIdentity_card_1_image())) {
            ImageLoaderUtils.displayImage(mSellerInfo.getBase().getCompany().getIdentity_card_1_image(), mLeftIv);
        }
        // The image URL only feeds the preview, while the identity_card field is what saveImg
        // submits. An empty value here leaves the submitted path as an empty string.
        if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getIdentity_card_1())) {
            identity_card_1 = mSellerInfo.getBase().getCompany().getIdentity_card_1();
        }

		/* right */
        if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getIdentity_card_2_image())) {
            ImageLoaderUtils.displayImage(mSellerInfo.getBase().getCompany().getIdentity_card_2_image(), mRightIv);
        }
        if (!TextUtils.isEmpty(mSellerInfo.getBase().getCompany().getIdentity_card_2())) {
            identity_card_2 = mSellerInfo.getBase().getCompany().getIdentity_card_2();
        }


    }

    /**
     * 获取图片后进入
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than RESULT_CANCELED is treated as a picked or captured
        // photo.
        if (resultCode != RESULT_CANCELED) {
            try {
                PhotograpyHelper up = new PhotograpyHelper(this);

                String filePath = "";
                // getPhotoResult is given requestCode twice. Any result that is not a String,
                // including null, leaves filePath empty and leads to the toast below.
                Object obj = up.getPhotoResult(requestCode, AppStatic.imageDir, requestCode, resultCode, data);

                if (obj != null && obj instanceof String) {
                    filePath = obj.toString();
                }

				/* 如果没有图片路径就提示图片不存在 */
                if ("".equals(filePath)) {
                    ToastUtils.showToast(this, "该图片不存在！", Toast.LENGTH_SHORT);
                } else {
                    UploadImageHelper uploadImage = new UploadImageHelper(this);
                    // Uses the inherited progress dialog during the upload. The result arrives in
                    // getUploadFilePath, where type decides which side receives it.
                    uploadImage.uploadImage(new File(filePath), mProgressDialog);
                }
            } catch (Exception e) {
                // A failure here loses the photo, so the user is told as for a missing image.
                e.printStackTrace();
                ToastUtils.showToast(this, "该图片不存在！", Toast.LENGTH_SHORT);
            }

        }

    }

    /**
     * 修改身份证后提交保存，等待审核
     */
    private void saveImg() {
        // Both paths are always sent, even if only one side changed. On success the response body
        // is ignored and the page closes with a notice that the data awaits review.
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("identity_card_1", identity_card_1);
        requester.params.put("identity_card_2", identity_card_2);

        NetworkWorker.getInstance().request(AppUrls.getInstance().changeSellerInfoUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject msgObj) {

                hideProgressDialog();
                ToastUtils.showToast(CorporateCardActivity.this, "您的资料已经提交审核，需要提交审核通过之后才能生效！");
                finish();
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject msgObj) {
                hideProgressDialog();
                // The error text from the network layer is shown unchanged, and the page stays
                // open so the user can try again.
                ToastUtils.showToast(CorporateCardActivity.this, erroMsg);
            }
        }, requester);
    }

    /**
     * 上传图片的回调
     */
    @Override
    public void getUploadFilePath(String result, String message, JSONObject jsonObject) {
        try {
            // result is compared with the enum's string form, so any other value, including null,
            // goes to the error toast.
            if (OperationStatusEnum.success.toString().equals(result)) {// 上传图片成功

                // image is the URL shown in the view, while media is the path stored and
                // submitted. If info or either key is missing, a JSONException is thrown and ends
                // in the same error toast.
                String imagePath = jsonObject.getJSONObject("info").getString("image");
                String mediaPath = jsonObject.getJSONObject("info").getString("media");

                // Reuses the shared temp record when there is one, otherwise creates one as an
                // inner Temp of the current SellerInfo. Its company info is also created on
                // demand, so uploads for the two sides collect in one record.
                SellerInfo.Temp mTemp = SellerApplication.getInstance().getSellerInfo().getTemp();
                if (mTemp == null) {
                    mTemp = SellerApplication.getInstance().getSellerInfo().new Temp();
                }
                CompanyInfo companyInfo = mTemp.getCompany();
                if (companyInfo == null) {
                    companyInfo = new CompanyInfo();
                }

                if (type == type_card1) {// 添加到临时资料，审核通过 后 修改正式信息
                    identity_card_1 = mediaPath;
                    companyInfo.setIdentity_card_1(mediaPath);
                    ImageLoaderUtils.displayImage(imagePath, mLeftIv);
                } else if (type == type_card2) {
                    identity_card_2 = mediaPath;
                    companyInfo.setIdentity_card_2(mediaPath);
                    ImageLoaderUtils.displayImage(imagePath, mRightIv);
                }

                // Writing back is needed when the record was just created, and it is what lets the
                // submit button's null check pass.
                mTemp.setCompany(companyInfo);
                SellerApplication.getInstance().getSellerInfo().setTemp(mTemp);
            } else {
                ToastUtils.showToast(this, R.string.upload_iamge_exception);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, R.string.upload_iamge_exception);
        }
    }

}
