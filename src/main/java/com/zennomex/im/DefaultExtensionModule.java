/*
 * Supplies an input extension with one emoji tab and three plugins: image, camera and file, in
 * that order. onAttachedToExtension must run before any emoji click, because it keeps the
 * extension's input EditText, which the tab's listener edits later. The listener inserts an emoji
 * at the cursor and sends a backspace key for delete. Each call to either getter builds fresh tab
 * and plugin instances in a new list.
 */
package com.zennomex.im;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zennomex.im.emoticon.EmojiTab;
import com.zennomex.im.emoticon.IEmojiItemClickListener;
import com.zennomex.im.emoticon.IEmoticonTab;
import com.zennomex.im.plugin.CameraPlugin;
import com.zennomex.im.plugin.FilePlugin;
import com.zennomex.im.plugin.IPluginModule;
import com.zennomex.im.plugin.ImagePlugin;
import com.zennomex.im.widget.HIMExtension;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    private EditText mEditText;
    @Override
    public void onAttachedToExtension(HIMExtension extension) {
        mEditText = extension.getInputEditText();
        extension.getContext();
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        IEmoticonTab tab = new EmojiTab();
        ((EmojiTab) tab).setOnItemClickListener(new IEmojiItemClickListener() {

            @Override
            public void onEmojiClick(String emoji) {
                // Inserts at the selection start, so with a range selected the emoji goes before
                // it and the selected text is kept.
                int index = mEditText.getSelectionStart();
                Editable editable = mEditText.getText();
                editable.insert(index, emoji);
            }

            @Override
            public void onDeleteClick() {
                // Sends a single key-down delete event through the EditText's own key handling
                // rather than editing the text directly.
                mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        List<IEmoticonTab> tabs = new ArrayList<>();
        tabs.add(tab);
        return tabs;
    }

    @Override
    public List<IPluginModule> getPluginModules() {
        List<IPluginModule> modules = new ArrayList<>();
        IPluginModule iPluginModule = new ImagePlugin();
        IPluginModule cameraPlugin = new CameraPlugin();
        IPluginModule filePlugin = new FilePlugin();
        modules.add(iPluginModule);
        modules.add(cameraPlugin);
        modules.add(filePlugin);
        return modules;
    }
}
