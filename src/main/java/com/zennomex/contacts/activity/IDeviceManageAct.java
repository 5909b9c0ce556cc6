/*
 * Declares result callbacks for loading a device list, operating on a device identified by id, and
 * renaming a device.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.DeviceManageInfo;

import java.util.ArrayList;

public interface IDeviceManageAct extends IBaseActivity {
  void onDeviceList(boolean success, ArrayList<DeviceManageInfo> data, String message);

  void onOperationDevice(boolean success, String message, String deviceId);

  void updateDeviceName(boolean success, String message, String deviceName);
}
