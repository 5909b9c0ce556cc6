/*
 * Callback reporting which plugin module was clicked and its position.
 */
package com.zennomex.im.plugin;

public interface IPluginClickListener {
    void onClick(IPluginModule pluginModule, int position);
}
