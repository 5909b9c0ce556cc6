package com.zennomex.mainlibrary.activity;

import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.AdsInfo;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.dto.AppVersionResponse;

import java.util.ArrayList;

/**
 * Callbacks the home presenter delivers to the home screen after config, theme, update and splash
 * checks.
 */
public interface IHomeActivity extends IBaseHomeActivity {

    /**
     * 是否禁用截屏（录屏）
     *
     * @param isForbid 是否禁用
     */
    void onForbidScreenShot(boolean isForbid);

    /**
     * 设置主题回调
     *
     * @param isDefault 是否恢复默认主题
     * @param curTheme  主题配置
     */
    void onAppTheme(boolean isDefault, AppTheme curTheme);

    /**
     * 校验app更新后的回调
     *
     * @param info           更新信息
     * @param isForceUpgrade 是否强制更新
     */
    void onAppUpdate(AppVersionResponse info, boolean isForceUpgrade);

    /**
     * 下载启动图片后的回调
     *
     * @param infoList 启动图配置列表
     */
    void onSplashDownload(ArrayList<AdsInfo> infoList);

    /**
     * 加载HZero语言标识符
     */
    void afterSetHzeroLanguage();

    /**
     * 禁用设备类型
     */
    void onForbidDeviceType();
}
