/*
 * Modules plugged into the HIMExtension panel. A module is handed the extension when it is
 * attached, and it supplies the plugin entries and emoticon tabs that the panel shows.
 */
package com.zennomex.im;

import com.zennomex.im.emoticon.IEmoticonTab;
import com.zennomex.im.plugin.IPluginModule;
import com.zennomex.im.widget.HIMExtension;

import java.util.List;

public interface IExtensionModule {

    /**
     * 当插件加载到扩展板中时，onAttachedToExtension将被调用。
     *
     * @param extension 扩展板类对象
     */
    void onAttachedToExtension(HIMExtension extension);

    /**
     * 返回插件面板的Ui功能列表
     *
     * @return 返回插件面板的Ui功能列表
     */
    List<IPluginModule> getPluginModules();

    /**
     * 返回表情面板的Ui功能列表
     *
     * @return 矢量表情模块列表
     */
    List<IEmoticonTab> getEmoticonTabs();
}
