/*
 * Declares results for a file upload that yields a URL, a key and value update, and a Region
 * lookup.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.Region;

public interface IMineActivity extends IBaseActivity {
  void onUploadFile(boolean success, String url);

  void onUpdateKeyValue(boolean success, String message,String key,String value);

  void onRegion(boolean success, Region region);
}
