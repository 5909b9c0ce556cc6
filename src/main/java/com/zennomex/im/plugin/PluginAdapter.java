/*
 * Holds plugins in the order they were added and, on bindView, builds a four-column GridLayout
 * with one button per plugin. A button's index in mPlugins is the position passed to the click
 * listener, and getPluginModule maps that same number back. The list order must therefore stay
 * fixed once requests are under way.
 */
package com.zennomex.im.plugin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin board under the input bar: one button per plugin (icon over title), four a row. A
 * plugin's position is the request code of what it starts, so results find their plugin again.
 */
public class PluginAdapter {

    private final List<IPluginModule> mPlugins = new ArrayList<>();
    private IPluginClickListener mListener;
    private GridLayout mContainer;

    public void setOnPluginClickListener(IPluginClickListener listener) {
        mListener = listener;
    }

    public void addPlugins(List<IPluginModule> plugins) {
        // Appends, so new plugins take the next positions; plugins added after bindView get no
        // button until a later bind.
        mPlugins.addAll(plugins);
    }

    public boolean isInitialized() {
        return mContainer != null;
    }

    public void bindView(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        mContainer = new GridLayout(context);
        mContainer.setColumnCount(4);
        // One padding value is used for the grid and for every button.
        int padding = Utils.getDimen(R.dimen.dp_10);
        mContainer.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < mPlugins.size(); i++) {
            final IPluginModule plugin = mPlugins.get(i);
            // Captured per button so each lambda keeps its own index.
            final int position = i;
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(plugin.obtainTitle(context));
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set after binding.
                if (mListener != null) {
                    mListener.onClick(plugin, position);
                }
            });
            mContainer.addView(button);
        }
        viewGroup.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getVisibility() {
        return mContainer == null ? View.GONE : mContainer.getVisibility();
    }

    public void setVisibility(int visibility) {
        if (mContainer != null) {
            mContainer.setVisibility(visibility);
        }
    }

    /**
     * A plugin's own extra page: none of these plugins has one.
     */
    public View getPager() {
        return null;
    }

    public int getPluginPosition(IPluginModule plugin) {
        // Uses equals; returns -1 when the plugin is absent, and the first index when it was added
        // twice.
        return mPlugins.indexOf(plugin);
    }

    /**
     * The plugin that started the request with this code, or null.
     */
    public IPluginModule getPluginModule(int requestCode) {
        // With six plugins, code 5 gives the sixth, and 6 or -1 gives null.
        return requestCode >= 0 && requestCode < mPlugins.size() ? mPlugins.get(requestCode) : null;
    }
}
