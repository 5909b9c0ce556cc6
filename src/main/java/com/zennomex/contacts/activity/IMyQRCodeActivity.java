/*
 * Declares one callback delivering QRCodeInfo entries with a success flag and message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.QRCodeInfo;

import java.util.ArrayList;

public interface IMyQRCodeActivity extends IBaseActivity {

  void onQRCodeInfos(boolean success, ArrayList<QRCodeInfo> data, String message);
}
