/*
 * Uploads one image file to the media upload URL and reports the result to the activity that
 * created the helper. The constructor casts that activity to UploadImageLitener, so the activity
 * must implement it or construction throws ClassCastException. uploadImage shows the optional
 * progress dialog and posts the file with module "customer" through NetworkWorker. On success or
 * failure it dismisses the dialog and calls getUploadFilePath with a success or fail status, a
 * message and the response.
 */
package com.tellerex.wineseller.Helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.enums.OperationStatusEnum;

import java.io.File;

import org.json.JSONObject;

public class UploadImageHelper {
    UploadImageLitener listener;
    Activity activity;
    public interface UploadImageLitener{
        void getUploadFilePath(String status,String info,JSONObject data);
    }

    public UploadImageHelper(Activity activity) {
        this.activity = activity;
        listener = (UploadImageLitener) activity;
    }

    public void uploadImage(File file, final ProgressDialog mProgressDialog) {
        try {
            if(mProgressDialog!=null&&!mProgressDialog.isShowing()){
                mProgressDialog.show();
            }
            HttpRequester httpRequester = new HttpRequester();
            httpRequester.params.put("module","customer");
            httpRequester.params.put("file", file);
            NetworkWorker.getInstance().request(AppUrls.getInstance().uploadMediaUrl,new NetworkWorker.ICallback(){
                @Override
                public void onSuccess(String code, JSONObject resp) {
                    if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    listener.getUploadFilePath(OperationStatusEnum.success.toString(),"上传成功",resp);
                }

                @Override
                public void onFail(int status, String code, String message, JSONObject response) {
                    if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    listener.getUploadFilePath(OperationStatusEnum.fail.toString(),message,response);
                }
            },httpRequester);
        }catch (Exception e){
            // An exception while building or sending the request skips the dialog dismissal and
            // reports fail with the "上传异常" text and no response data.
            e.printStackTrace();
            listener.getUploadFilePath(OperationStatusEnum.fail.toString(),"上传异常",null);
        }
    }
}
