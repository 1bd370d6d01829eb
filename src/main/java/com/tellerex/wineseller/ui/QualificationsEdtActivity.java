/*
 * Edits one qualification entry identified by the "id" intent extra: it loads the entry's details,
 * lets the user change the name and picture, and saves or deletes it on the server.
 * initViewsAndEvents sets up the views and reads the id. loadData then fetches the details, and
 * refreshUI copies id, license, name and imageUrl from the response's info object.
 * onActivityResult turns a non-cancelled picture result into a file and uploads it, which replaces
 * license and imageUrl with the server's values. Save sends id, license and the trimmed name to
 * the edit endpoint, and delete sends only id; both close the screen on success.
 */
package com.tellerex.wineseller.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.Helper.PhotograpyHelper;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.wineseller.Helper.TemplateHelper;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.util.ToastUtils;

import java.io.File;

import org.json.JSONObject;

public class QualificationsEdtActivity extends BaseActivity {

    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    @Bind(R.id.tvCancel)
    TextView tvCancel;
    @Bind(R.id.tvSave)
    TextView tvSave;
    @Bind(R.id.relAdd)
    RelativeLayout relAdd;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.edtAdd)
    EditText edtAdd;
    private String imageUrl;
    /**
     * Stays "" unless the intent extra or the detail response sets it; it is sent with the detail,
     * edit and delete requests.
     */
    private String id = "";
    /**
     * Sent as the "license" parameter on save; it comes from media_gallery in the details or from
     * media in an upload reply.
     */
    private String license = "";
    /**
     * Filled from the details, then overwritten from the edit box when Save is tapped.
     */
    private String name = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_qualication_add;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName="编辑资质";

        initView();
        initData();

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

        getData();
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
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.tvCancel:
                delete();

                break;
            case R.id.tvSave:

                // The name is read at tap time and trimmed, so "  abc " is saved as "abc".
                name = edtAdd.getEditableText().toString().trim();
                edit();
                break;
            case R.id.img:
                // A new TemplateHelper opens the icon dialog on each tap of the image.
                TemplateHelper th = new TemplateHelper(QualificationsEdtActivity.this);
                th.showUpdateIconDialog();
                break;
            default:
                break;

        }
    }


    private void initView() {
        baseTitleMilddleTv.setText(R.string.qualifications_edt);
        tvCancel.setText(R.string.qualifications_delete);
        baseTitleLeftTv.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        img.setOnClickListener(this);
        // The add placeholder is hidden because this screen edits an entry that already exists; a
        // successful upload hides it again.
        relAdd.setVisibility(View.GONE);
        // Focus is dropped before each change and taken back during it, and afterTextChanged puts
        // the caret at the end. This also happens for the setText calls in refreshUI. setSelection
        // does not change the text, so it does not fire the watcher again.
        edtAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                edtAdd.clearFocus();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                edtAdd.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtAdd.setSelection(edtAdd.getEditableText().toString().length());
            }
        });
    }

    private void initData() {
        // Without the extra, id stays "" and every request sends an empty id.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
    }

    /**
     * 获取资质详情
     */
    private void getData() {
        showProgressDialog();
        HttpRequester requester = new HttpRequester();

        requester.params.put("id", id);

        NetworkWorker.getInstance().request(AppUrls.getInstance().licenseItemUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                if (result != null && !"".equals(result)) {
                    refreshUI(result);


                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ToastUtils.showToast(QualificationsEdtActivity.this, erroMsg);
            }
        }, requester);
    }

    /**
     * 刷新Ui
     */
    private void refreshUI(JSONObject result) {

        try {
            // org.json getJSONObject and getString throw JSONException when a key is missing, so
            // one missing key stops the fill at that point. Fields not yet reached keep their old
            // values, and the catch only prints the error.
            if (result.getJSONObject("info") != null && !"".equals(result.getJSONObject("info"))) {
                JSONObject mJSONObject = result.getJSONObject("info");
                if (mJSONObject != null) {
                    if (mJSONObject.getString("license_id") != null) {
                        id = mJSONObject.getString("license_id");
                    }
                    if (mJSONObject.getString("media_gallery") != null) {
                        license = mJSONObject.getString("media_gallery");
                    }
                    if (mJSONObject.getString("license_name") != null) {
                        name = mJSONObject.getString("license_name");
                        // This placeholder name is shown as an empty box. The name field still
                        // holds it until Save reads the box.
                        if ("请添加名称".equals(name)) {
                            edtAdd.setText("");
                        } else {
                            edtAdd.setText(name);
                        }

                        // Puts the caret after the loaded text.
                        edtAdd.setSelection(edtAdd.getEditableText().toString().length());
                    }
                    if (mJSONObject.getString("media_gallery_thumb") != null) {
                        // The thumbnail URL is shown in img, while license keeps the media_gallery
                        // value that is sent on save.
                        imageUrl = result.getJSONObject("info").getString("media_gallery_thumb");
                        ImageLoaderUtils.displayImage(imageUrl, img);
                    }
                    if (result.has("media_gallery")) {
                        license = mJSONObject.getString("media_gallery");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除资质
     */
    private void delete() {
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("id", id);
        NetworkWorker.getInstance().request(AppUrls.getInstance().removeLicenseUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                // On success the screen closes. If it returns to QualificationsActivity, that
                // screen reloads page 1 in its onResume.
                finish();
                ToastUtils.showToast(QualificationsEdtActivity.this, R.string.qualifications_removetoast);
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ToastUtils.showToast(QualificationsEdtActivity.this, erroMsg);
            }
        }, requester);

    }


    /**
     * 选择的资源结果这里进行处理，进行上传
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is passed to PhotograpyHelper to get a file path.
        if (resultCode != RESULT_CANCELED) {
            PhotograpyHelper photoHelper = new PhotograpyHelper(QualificationsEdtActivity.this);
            String filePath = "";
            // A null or non-String result leaves filePath as "", which shows the missing-picture
            // toast instead of uploading.
            Object obj = photoHelper.getPhotoResult(requestCode, AppStatic.imageDir, requestCode, resultCode, data);
            if (obj != null && obj instanceof String) {
                filePath = obj.toString();
            }
            if ("".equals(filePath)) {
                Toast.makeText(this, "该图片不存在！", Toast.LENGTH_SHORT).show();
            } else {
                uploadImage(new File(filePath));
            }
        }
    }

    // 上传图片
    /*
     * file:文件
     */
    private void uploadImage(File file) {
        showProgressDialog();
        HttpRequester requester = new HttpRequester();

        // The upload is sent with module "customer" and the picked file.
        requester.params.put("module", "customer");
        requester.params.put("file", file);

        NetworkWorker.getInstance().request(AppUrls.getInstance().uploadMediaUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();

                try {
                    if (result != null && !"".equals(result)) {
                        // info.image is the URL to display; info.media goes into license and
                        // reaches the server only when Save is tapped.
                        imageUrl = result.getJSONObject("info").getString("image");
                        license = result.getJSONObject("info").getString("media");
                    }

                    // The image view is updated only when a non-empty URL came back; a missing key
                    // throws above and leaves the old picture.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        img.setVisibility(View.VISIBLE);
                        relAdd.setVisibility(View.GONE);
                        ImageLoaderUtils.displayImage(imageUrl, img);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ToastUtils.showToast(QualificationsEdtActivity.this, erroMsg);
            }
        }, requester);
    }

    /**
     * 编辑资质
     */
    private void edit() {
        showProgressDialog();
        HttpRequester requester = new HttpRequester();

        requester.params.put("id", id);
        // license may still be "" if neither the detail load nor an upload has set it.
        requester.params.put("license", license);
        requester.params.put("name", name);
        NetworkWorker.getInstance().request(AppUrls.getInstance().editLicenseUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                ToastUtils.showToast(QualificationsEdtActivity.this, R.string.qualifications_editoast);
                // Closes only after the edit succeeds; on failure the screen stays open with the
                // user's changes.
                finish();

            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ToastUtils.showToast(QualificationsEdtActivity.this, erroMsg);
            }
        }, requester);
    }


}
