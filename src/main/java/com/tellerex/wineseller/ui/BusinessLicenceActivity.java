/*
 * Lets a seller pick a new business licence photo, upload it and submit the uploaded file
 * reference for review. Tapping the upload label or the image opens a TemplateHelper dialog. The
 * picked photo comes back through onActivityResult, which hands the file to UploadImageHelper, and
 * getUploadFilePath takes the upload reply, shows the image and keeps its media value in
 * businessLicencePath. Tapping the right title button then writes that value into the shared
 * seller info's temp company and posts it to the seller-info change URL. Until an upload has
 * succeeded, saving only warns, because businessLicencePath starts null.
 */
package com.tellerex.wineseller.ui;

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

public class BusinessLicenceActivity extends BaseActivity implements UploadImageHelper.UploadImageLitener {


    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView baseTitleRightTv;
    @Bind(R.id.uploadTv)
    TextView uploadTv;
    @Bind(R.id.businessLicence_iv)
    ImageView businessLicenceIv;
    /**
     * Server media value of the last successful upload. It is null until getUploadFilePath stores
     * a non-empty one, and it is the only value savaImg sends.
     */
    private String businessLicencePath;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_businesslicence;
    }


    @Override
    protected void initViewsAndEvents() {

        mPageName = "营业执照修改";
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
            case R.id.uploadTv:
                TemplateHelper templateHelper=new TemplateHelper(BusinessLicenceActivity.this);
                templateHelper.showUpdateIconDialog();
                break;
            case R.id.businessLicence_iv:
                TemplateHelper templateHelper2=new TemplateHelper(BusinessLicenceActivity.this);
                templateHelper2.showUpdateIconDialog();
                break;
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.baseTitle_rightTv:

                // An empty path means no upload has succeeded yet, so a toast says nothing was
                // changed and no request is made.
                if (TextUtils.isEmpty(businessLicencePath)) {
                    ToastUtils.showToast(this, "您没有修改任何内容！");
                } else {
                    // Each missing level (seller info, temp, company) is created on demand. The
                    // new temp and company only become part of the seller info through setCompany
                    // and setTemp below, so those two calls must stay after the update.
                    if (SellerApplication.getInstance().getSellerInfo() == null) {
                        SellerInfo sellerInfo = new SellerInfo();
                        SellerApplication.getInstance().setSellerInfo(sellerInfo);
                    }

                    SellerInfo.Temp mTemp = SellerApplication.getInstance().getSellerInfo().getTemp();
                    if (mTemp == null) {
                        mTemp = SellerApplication.getInstance().getSellerInfo().new Temp();
                    }
                    CompanyInfo mCompany = mTemp.getCompany();
                    if (mCompany == null) {
                        mCompany = new CompanyInfo();
                    }
                    mCompany.setBusiness_license(businessLicencePath);

                    mTemp.setCompany(mCompany);
                    SellerApplication.getInstance().getSellerInfo().setTemp(mTemp);
                    // The result is marked OK before the request is sent. The activity only closes
                    // itself once the server accepts the change.
                    setResult(RESULT_OK);
                    savaImg();
                }

                break;
        }
    }

    private void initView() {
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleMilddleTv.setText("营业执照");
        baseTitleRightTv.setVisibility(View.VISIBLE);
        baseTitleRightTv.setOnClickListener(this);
        uploadTv.setOnClickListener(this);
        businessLicenceIv.setOnClickListener(this);
        // If the stored base company already has a licence image, it is shown as the starting
        // picture.
        if(!TextUtils.isEmpty(SellerApplication.getInstance().getSellerInfo().getBase().getCompany().getBusiness_license_image())){
            ImageLoaderUtils.displayImage(SellerApplication.getInstance().getSellerInfo().getBase().getCompany().getBusiness_license_image(),businessLicenceIv);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than a cancel is passed to PhotograpyHelper, and only a String reply
        // from it is used as the photo path.
        if (resultCode != RESULT_CANCELED ) {
            try {
                PhotograpyHelper photograpyHelper=new PhotograpyHelper(this);
                Object obj=photograpyHelper.getPhotoResult(requestCode, AppStatic.imageDir,requestCode,resultCode,data);
                // photoPath stays empty unless the helper returned a String. An empty path ends in
                // the same image-missing toast as any exception from the helper or the upload
                // call.
                String photoPath="";
                if(obj !=null&&obj instanceof  String){
                    photoPath=obj.toString();
                }
                if("".equals(photoPath)) {
                    Toast.makeText(BusinessLicenceActivity.this, "该图片不存在！", Toast.LENGTH_SHORT).show();
                }else{
                    UploadImageHelper uploadImageHelper=new UploadImageHelper(BusinessLicenceActivity.this);
                    uploadImageHelper.uploadImage(new File(photoPath),mProgressDialog);
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(BusinessLicenceActivity.this, "该图片不存在！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private void savaImg() {

        // Both callbacks close the progress dialog, so every outcome of the request clears it.
        showProgressDialog();

        HttpRequester requester = new HttpRequester();
        requester.params.put("business_license", businessLicencePath);
        NetworkWorker.getInstance().request(AppUrls.getInstance().changeSellerInfoUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                ToastUtils.showToast(BusinessLicenceActivity.this, "您的资料已经提交审核，需要提交审核通过之后才能生效！");
                finish();
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ToastUtils.showToast(BusinessLicenceActivity.this, erroMsg);
            }
        }, requester);

    }
    @Override
    public void getUploadFilePath(String resultCode, String message, JSONObject result) {
        try {
            if (OperationStatusEnum.success.toString().equals(resultCode)) {
                if(result.getJSONObject("info").getString("image")!= null && !"".equals(result.getJSONObject("info").getString("image"))){
                    ImageLoaderUtils.displayImage(result.getJSONObject("info").getString("image"), businessLicenceIv);
                }
                if(result.getJSONObject("info").getString("media")!= null && !"".equals(result.getJSONObject("info").getString("media"))){
                    businessLicencePath = result.getJSONObject("info").getString("media");
                }
            }else{
                ToastUtils.showToastRes(this,R.string.upload_iamge_exception);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastRes(this,R.string.upload_iamge_exception);
        }
    }
}
