/*
 * Opens a dialog for changing an icon. It builds a PhotograpyHelper for the held activity with the
 * update-icon type, and passes it the dialog layout and the view ids for picture, photo and
 * cancel.
 */
package com.tellerex.wineseller.Helper;

import android.app.Activity;

import com.core.framework.Helper.PhotograpyHelper;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.common.AppStatic;

/**
 * 模板界面帮助类
 */
public class TemplateHelper {
    Activity activity;

    public TemplateHelper(Activity activity) {
        this.activity = activity;
    }

    public void showUpdateIconDialog(){
        PhotograpyHelper helper = new PhotograpyHelper(activity, AppStatic.UPDATE_ICON_TYPE);
        helper.showChooseDialog(R.layout.dialog_updateicon,R.id.dialog_updateIcon_pictureTv,
                R.id.dialog_updateIcon_photoTv,R.id.dialog_updateIcon_cancelTv);
    }
}
