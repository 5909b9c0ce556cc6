/*
 * Contract for input-extension plugins. Each supplies its button's icon and title, starts its own
 * flow on click, and receives the activity and permission results routed back to it.
 */
package com.zennomex.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.zennomex.im.widget.HIMExtension;

public interface IPluginModule {

    /**
     * 获取插件图标
     */
    Drawable obtainDrawable(Context context);

    /**
     * 获取插件标题
     */
    String obtainTitle(Context context);

    /**
     * 在输入扩展区域内的功能按钮点击事件处理回调
     */
    void onClick(Fragment currentFragment, HIMExtension extension);

    /**
     * Activity的结果返回
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 判断权限组
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
