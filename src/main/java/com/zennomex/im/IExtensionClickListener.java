package com.zennomex.im;

import android.net.Uri;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennomex.im.plugin.IPluginModule;

import java.util.List;

/**
 * 扩展板中的点击事件回调
 */
public interface IExtensionClickListener {
    /**
     * EditText 的点击事件，用于收起底部栏
     *
     * @param target 被点击的EditText
     */
    void onEditTextClick(EditText target);

    /**
     * 启动或停止录制语音。
     *
     * @param target 被触摸的view
     * @param event  触摸事件
     */
    void onVoiceInputToggleTouch(View target, MotionEvent event);

    /**
     * 当点击表情切换按钮时激发。通常需要在此方法中切换显示表情面板。
     *
     * @param target      点击的View
     * @param switchPanel 要被切换显示或隐藏的view，通常是一个表情面板。注意, 可能为null，如果没有切换面板的话
     */
    void onEmoticonToggleClick(View target, ViewGroup switchPanel);

    /**
     * 当点击插件切换按钮时激发。通常需要在此方法中切换显示插件面板。
     *
     * @param target      点击的View.
     * @param switchPanel 要被切换显示或隐藏的view，通常是一个插件面板。注意: 可能为null，如果没有切换面板的话
     */
    void onPluginToggleClick(View target, ViewGroup switchPanel);


    /**
     * 当点击Multi切换按钮时激发。通常需要在此方法中切换显示插件面板。
     *
     * @param target      点击的View.
     * @param switchPanel 要被切换显示或隐藏的view，通常是一个插件面板。注意: 可能为null，如果没有切换面板的话
     */
    void onSwitchToggleClick(View target, ViewGroup switchPanel);

    /**
     * 当点击发送按钮时激发。通常需要在此方法中处理发送消息逻辑。
     *
     * @param target  点击的View
     * @param content 发送的文字内容,如果是RichEditView则返回Html的String
     */
    void onSendToggleClick(View target, String content);

    /**
     * 当扩展面板展开时激发。通常用于在输入模块下方占号控件大小
     *
     * @param height 将要占用的控件大小
     */
    void onExtensionExpanded(int height);

    /**
     * 当扩展面板收起时激发。
     */
    void onExtensionCollapsed();

    /**
     * 当插件面板中的插件被点击时激发。
     *
     * @param pluginModule 被点击的插件
     * @param position     插件的位置
     */
    void onPluginClicked(IPluginModule pluginModule, int position);

    /**
     * Called with the tab and item ids of a menu entry; the ids are not interpreted here, so
     * implementations must agree with whatever builds the menu.
     */
    void onMenuClick(int tabId, int itemId);

    /**
     * Mirrors TextWatcher.onTextChanged: start is the offset, before the replaced length and count
     * the inserted length, e.g. typing one char at 5 gives 5, 0, 1.
     */
    void onTextChanged(CharSequence s, int start, int before, int count);

    /**
     * Receives the edited view as well as the text so one listener can serve several inputs.
     */
    void afterTextChanged(View v, Editable s);

    /**
     * Return true to consume the key event; false lets the view's default handling run.
     */
    boolean onKey(View v, int keyCode, KeyEvent event);

    /**
     * isShowOriginal carries whether the user chose to send originals; data may hold several
     * images.
     */
    void onImageResult(List<Uri> data, boolean isShowOriginal);

    /**
     * Coordinates are plain doubles with a place name and a snapshot image of the spot.
     */
    void onLocationResult(double lat,double lon,String poiName,Uri locationImg);
}
