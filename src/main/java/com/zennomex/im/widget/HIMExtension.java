/*
 * Builds a chat input bar: a text field with send, emoticon and voice toggles plus a plugin
 * button. All of these are inflated into one bar that is added to this vertical layout. Touches,
 * text edits and layout passes switch which of the text field, voice control, emoticon board and
 * plugin board is visible. Sends, text changes, voice touches and height changes are reported to
 * the registered IExtensionClickListener. isKeyBoardActive records whether this class last showed
 * or hid the soft keyboard, and a board that replaces a raised keyboard opens 200 ms later.
 * Callers pass the hosting fragment to setFragment and then call setConversation, which attaches
 * the modules from HIMExtensionManager and loads their emoticon tabs and plugins.
 */
package com.zennomex.im.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HIMExtensionManager;
import com.zennomex.im.IExtensionClickListener;
import com.zennomex.im.IExtensionModule;
import com.zennomex.im.R;
import com.zennomex.im.emoticon.AndroidEmoji;
import com.zennomex.im.emoticon.EmoticonTabAdapter;
import com.zennomex.im.emoticon.IEmoticonTab;
import com.zennomex.im.fragment.HIMConversationFragment;
import com.zennomex.im.plugin.IPluginClickListener;
import com.zennomex.im.plugin.IPluginModule;
import com.zennomex.im.plugin.PluginAdapter;

import java.util.List;

public class HIMExtension extends LinearLayout {
    private static final String TAG = "HIMExtension";
    /**
     * Set only by showInputKeyBoard and hideInputKeyBoard, so it tracks what this class last asked
     * for rather than whether the system keyboard is actually on screen.
     */
    boolean isKeyBoardActive = false;
    /**
     * True until onLayout reports an expansion; it keeps the same expansion or collapse from being
     * reported twice in a row.
     */
    boolean collapsed = true;
    private ViewGroup mExtensionBar;
    private ViewGroup mEditTextLayout;
    private ViewGroup mPluginLayout;
    private ViewGroup mContainerLayout;
    private EditText mEditText;
    private ImageView mVoiceToggle;
    private ImageView mEmoticonToggle;
    private FrameLayout mSendToggle;

    private Fragment mFragment;
    private PluginAdapter mPluginAdapter;
    private EmoticonTabAdapter mEmotionTabAdapter;
    private List<IExtensionModule> mExtensionModuleList;
    private View mVoiceInputToggle;
    private IExtensionClickListener mExtensionClickListener;
    /**
     * Top and bottom from the first layout pass with a non-zero top; onLayout compares later
     * bounds against these resting values.
     */
    int originalTop = 0;
    int originalBottom = 0;

    /**
     * Registering any listener makes the ban cover clickable, so taps that land on it are taken by
     * the cover and do nothing.
     */
    private View.OnClickListener onCoverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    public HIMExtension(Context context) {
        super(context);
        initView();
        initData();
    }
    public HIMExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    /**
     * This constructor runs initView and initData like the others.
     */
    public HIMExtension(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    /**
     * Casts the fragment given to setFragment, so this throws unless that fragment is a
     * HIMConversationFragment.
     */
    public String getTargetId(){
        return ((HIMConversationFragment) mFragment).getTargetId();
    }

    public int getConversationType(){
        return ((HIMConversationFragment) mFragment).getConversationType();
    }
    
    /**
     * Must be set before a plugin is clicked or getTargetId or getConversationType is called,
     * since all of them read this field.
     */
    public void setFragment(Fragment fragment){
        this.mFragment = fragment;
    }

    /**
     * Runs after initView, so the listeners set up there find the adapters only once the user
     * interacts; hidePluginBoard still null-checks the plugin adapter.
     */
    private void initData() {
        mExtensionModuleList = HIMExtensionManager.getInstance().getExtensionModules();
        
        mPluginAdapter = new PluginAdapter();
        mPluginAdapter.setOnPluginClickListener(new IPluginClickListener() {
            @Override
            public void onClick(IPluginModule plugin, int position) {
                // Hands the plugin the hosting fragment and this view; the position argument is
                // not used here.
                plugin.onClick(mFragment,HIMExtension.this);
            }
        });

        mEmotionTabAdapter = new EmoticonTabAdapter();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Inflated without a parent, so the root's XML layout params are ignored and the bar is
        // attached by addView at the end of this method.
        mExtensionBar = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.him_ext_extension_bar, null);
        mPluginLayout = (ViewGroup) mExtensionBar.findViewById(R.id.him_plugin_layout);
        mContainerLayout = (ViewGroup) mExtensionBar.findViewById(R.id.him_container_layout);

        // Set up edit text layout.
        mEditTextLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.him_ext_input_edit_text, null);
        mEditTextLayout.setVisibility(VISIBLE);
        ((ViewGroup) mContainerLayout).addView(mEditTextLayout);

        // Set up audio input layout.
        LayoutInflater.from(getContext()).inflate(R.layout.him_ext_voice_input, mContainerLayout, true);
        mVoiceInputToggle = mContainerLayout.findViewById(R.id.him_audio_input_toggle);
        mVoiceInputToggle.setVisibility(GONE);

        mEditText = (EditText) mEditTextLayout.findViewById(R.id.him_edit_text);
        mSendToggle = (FrameLayout) mEditTextLayout.findViewById(R.id.him_send_toggle);
        mEmoticonToggle = (ImageView) mEditTextLayout.findViewById(R.id.him_emoticon_toggle);

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press switches to keyboard mode; returning false lets the
                // EditText still handle the touch for focus and caret placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showInputKeyBoard();
                    mContainerLayout.setSelected(true);
                    hidePluginBoard();
                    hideEmoticonBoard();
                }
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus with text already present brings back the send button in place
                // of the plugin button.
                if (hasFocus && !TextUtils.isEmpty(mEditText.getText())) {
                    mSendToggle.setVisibility(VISIBLE);
                    mPluginLayout.setVisibility(GONE);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            // Remembers the changed range from onTextChanged, because afterTextChanged only
            // receives the whole text.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
                // In voice mode the send button stays hidden whatever the text holds; otherwise
                // empty text shows the plugin button and any text shows send.
                if (mVoiceInputToggle.getVisibility() == View.VISIBLE) {
                    mSendToggle.setVisibility(GONE);
                    mPluginLayout.setVisibility(VISIBLE);
                } else if (s == null || s.length() == 0) {
                    mSendToggle.setVisibility(GONE);
                    mPluginLayout.setVisibility(VISIBLE);
                } else {
                    mSendToggle.setVisibility(VISIBLE);
                    mPluginLayout.setVisibility(GONE);
                }
                if (mExtensionClickListener != null) {
                    mExtensionClickListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Takes just the text inserted by this change; for example, typing one character
                // at index 3 gives start 3 and count 1, so the slice covers 3 to 4.
                String PATTERN = s.subSequence(start, start + count).toString();
                if (AndroidEmoji.isEmoji(PATTERN)) {
                    // The watcher is removed while the text is replaced, since setText would call
                    // it again and recurse; the caret is then put back just after the inserted
                    // text.
                    mEditText.removeTextChangedListener(this);
                    mEditText.setText(AndroidEmoji.ensure(s.toString()), TextView.BufferType.SPANNABLE);
                    mEditText.setSelection(start + count);
                    mEditText.addTextChangedListener(this);
                }
            }
        });

        mVoiceToggle = (ImageView) mExtensionBar.findViewById(R.id.him_voice_toggle);
        mVoiceToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gone voice control means text mode, so this switches to voice and hides the
                // text field and keyboard. Otherwise it switches back to text, restores send or
                // plugin from the current text and raises the keyboard.
                if (mVoiceInputToggle.getVisibility() == View.GONE) {
                    mEditTextLayout.setVisibility(GONE);
                    mSendToggle.setVisibility(GONE);
                    mPluginLayout.setVisibility(VISIBLE);
                    hideInputKeyBoard();
                    showVoiceInputToggle();
                    mContainerLayout.setClickable(true);
                    mContainerLayout.setSelected(false);
                } else {
                    mEditTextLayout.setVisibility(VISIBLE);
                    hideVoiceInputToggle();
                    mEmoticonToggle.setImageResource(R.drawable.him_emotion_toggle_selector);
                    if (mEditText.getText().length() > 0) {
                        mSendToggle.setVisibility(VISIBLE);
                        mPluginLayout.setVisibility(GONE);
                    } else {
                        mSendToggle.setVisibility(GONE);
                        mPluginLayout.setVisibility(VISIBLE);
                    }
                    showInputKeyBoard();
                    mContainerLayout.setSelected(true);
                }
                // In both modes no board is left open over the new input.
                hidePluginBoard();
                hideEmoticonBoard();
            }
        });

        mVoiceInputToggle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the view itself after the listener has seen
                // it.
                if (mExtensionClickListener != null) {
                    mExtensionClickListener.onVoiceInputToggleTouch(v, event);
                }
                return false;
            }
        });

        mPluginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPluginBoard();
            }
        });

        mEmoticonToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the keyboard is up it is hidden first and the board appears 200 ms later;
                // otherwise the board toggles at once. The plugin board is closed in both cases.
                if (isKeyBoardActive) {
                    hideInputKeyBoard();
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setEmoticonBoard();
                        }
                    }, 200);
                } else {
                    setEmoticonBoard();
                }
                hidePluginBoard();
            }
        });

        mSendToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is read before clearing; clearing fires onTextChanged with empty text,
                // which hides send and shows the plugin button again.
                String content = mEditText.getText().toString();
                if (mExtensionClickListener != null) {
                    mExtensionClickListener.onSendToggleClick(v, content);
                }
                mEditText.getText().clear();
                mEditText.setText("");
            }
        });
        addView(mExtensionBar);
    }

    /**
     * isOwnerBanned alone decides whether the cover is shown; isBannedAll only picks the hint. So
     * (true, false) falls through to the last branch and uncovers the input, and the first two
     * branches differ only in hint text.
     */
    public void baned(boolean isBannedAll, boolean isOwnerBanned){
        if(isBannedAll && isOwnerBanned){
            coverInput();
            mEditText.setHint(Utils.getString(R.string.him_banneding_all));
            collapseExtension();
        }
        else if(!isBannedAll && isOwnerBanned){
            coverInput();
            mEditText.setHint(Utils.getString(R.string.him_banneding_you));
            collapseExtension();
        }
        else if(!isOwnerBanned){
            mExtensionBar.findViewById(R.id.v_ban_cover).setVisibility(GONE);
            mEditText.setHint(Utils.getString(R.string.him_input_tip));
        }
    }

    /**
     * Forces text mode under the cover, with the voice control hidden and the emoticon icon reset.
     */
    private void coverInput(){
        mExtensionBar.findViewById(R.id.v_ban_cover).setVisibility(VISIBLE);
        mExtensionBar.findViewById(R.id.v_ban_cover).setOnClickListener(onCoverClickListener);
        mEditTextLayout.setVisibility(VISIBLE);
        mEmoticonToggle.setImageResource(R.drawable.him_emotion_toggle_selector);
        hideVoiceInputToggle();
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        mExtensionClickListener = listener;
    }

    /**
     * Attaches every module first, then collects emoticon tabs and plugins from the same list in
     * its order.
     */
    public void setConversation() {
        for (IExtensionModule module : mExtensionModuleList) {
            module.onAttachedToExtension(this);
        }
        initEmoticonTabs();
        initPlugins();
    }

    private void initEmoticonTabs() {
        for (IExtensionModule library : mExtensionModuleList) {
            List<IEmoticonTab> tabs = library.getEmoticonTabs();
            // Each module's tabs are registered under its class's canonical name.
            mEmotionTabAdapter.initTabs(tabs, library.getClass().getCanonicalName());
        }
    }

    private void initPlugins() {
        for (IExtensionModule library : mExtensionModuleList) {
            List<IPluginModule> plugins = library.getPluginModules();
            // Modules that return no plugins are skipped.
            if (plugins != null && mPluginAdapter != null) {
                mPluginAdapter.addPlugins(plugins);
            }
        }
    }

    /**
     * The board is bound to this view the first time it opens; later calls toggle it, and closing
     * it raises the keyboard again. After either path, non-empty text shows send instead of the
     * plugin button.
     */
    private void setEmoticonBoard() {
        if (mEmotionTabAdapter.isInitialized()) {
            if (mEmotionTabAdapter.getVisibility() == View.VISIBLE) {
                mEmotionTabAdapter.setVisibility(GONE);
                mEmoticonToggle.setSelected(false);
                mEmoticonToggle.setImageResource(R.drawable.him_emotion_toggle_selector);
                showInputKeyBoard();
            } else {
                mEmotionTabAdapter.setVisibility(View.VISIBLE);
                mContainerLayout.setSelected(true);
                mEmoticonToggle.setSelected(true);
                mEmoticonToggle.setImageResource(R.drawable.him_keyboard_selector);
            }
        } else {
            mEmotionTabAdapter.bindView(this);
            mEmotionTabAdapter.setVisibility(View.VISIBLE);
            mContainerLayout.setSelected(true);
            mEmoticonToggle.setSelected(true);
            mEmoticonToggle.setImageResource(R.drawable.him_keyboard_selector);
        }

        if (!TextUtils.isEmpty(mEditText.getText())) {
            mSendToggle.setVisibility(VISIBLE);
            mPluginLayout.setVisibility(GONE);
        }
    }

    private void setPluginBoard() {
        // The first open binds the adapter to this view. When the board is open with a pager, a
        // tap toggles only the pager; without a pager it closes the board and raises the keyboard.
        // When the board is closed, it opens after 200 ms if the keyboard was up.
        if (mPluginAdapter.isInitialized()) {
            if (mPluginAdapter.getVisibility() == View.VISIBLE) {
                View pager = mPluginAdapter.getPager();
                if (pager != null) {
                    pager.setVisibility(pager.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                } else {
                    mPluginAdapter.setVisibility(View.GONE);
                    mContainerLayout.setSelected(true);
                    showInputKeyBoard();
                }
            } else {
                mEmoticonToggle.setImageResource(R.drawable.him_emotion_toggle_selector);
                // The flag must be read here, before hideInputKeyBoard below resets it to false.
                if (isKeyBoardActive()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPluginAdapter.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                } else {
                    mPluginAdapter.setVisibility(View.VISIBLE);
                }
                hideInputKeyBoard();
                hideEmoticonBoard();
                mContainerLayout.setSelected(false);
            }
        } else {
            mPluginAdapter.bindView(this);
            mPluginAdapter.setVisibility(View.VISIBLE);
            mContainerLayout.setSelected(false);
            hideInputKeyBoard();
            hideEmoticonBoard();
        }
    }

    private boolean isKeyBoardActive() {
        return isKeyBoardActive;
    }

    private void hideInputKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        mEditText.clearFocus();
        isKeyBoardActive = false;
    }

    private void showInputKeyBoard() {
        // Focus is requested first because the input method shows only for a focused view; the
        // emoticon toggle is deselected since the keyboard is now the active input.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
        mEmoticonToggle.setSelected(false);
        isKeyBoardActive = true;
    }

    /**
     * Closes both boards and the keyboard; baned calls it when the input is covered.
     */
    public void collapseExtension() {
        hidePluginBoard();
        hideEmoticonBoard();
        hideInputKeyBoard();
    }

    private void hidePluginBoard() {
        if (mPluginAdapter != null) {
            mPluginAdapter.setVisibility(View.GONE);
        }
    }

    private void hideVoiceInputToggle() {
        mVoiceToggle.setImageResource(R.drawable.him_voice_toggle_selector);
        mVoiceInputToggle.setVisibility(View.GONE);
    }

    private void showVoiceInputToggle() {
        mVoiceInputToggle.setVisibility(View.VISIBLE);
        mVoiceToggle.setImageResource(R.drawable.him_keyboard_selector);
    }

    private void hideEmoticonBoard() {
        mEmotionTabAdapter.setVisibility(View.GONE);
        mEmoticonToggle.setImageResource(R.drawable.him_emotion_toggle_selector);
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Later bounds are compared with the resting ones. A top above the resting top means the
        // bar grew upward. If the bottom also rose, for example resting 1500..1600 and now
        // 700..800, the reported height is 1600 - 700 = 900. If the bottom stayed, for example
        // 1200..1600, it is 1600 - 1200 = 400. A top back at or below the resting top reports a
        // collapse.
        if (originalTop != 0) {
            if (originalTop > t) {
                if (originalBottom > b) {
                    // Without a listener the flag is left unchanged, so the expansion can still be
                    // reported on a later pass once a listener is set.
                    if (mExtensionClickListener != null && collapsed) {
                        collapsed = false;
                        mExtensionClickListener.onExtensionExpanded(originalBottom - t);
                    }
                } else if (collapsed) {
                    if (mExtensionClickListener != null) {
                        collapsed = false;
                        mExtensionClickListener.onExtensionExpanded(b - t);
                    }
                }
            } else {
                if (!collapsed && mExtensionClickListener != null) {
                    collapsed = true;
                    mExtensionClickListener.onExtensionCollapsed();
                }
            }
        }
        // While the top stays 0, nothing is recorded and the checks above are skipped.
        if (originalTop == 0) {
            originalTop = t;
            originalBottom = b;
        }
    }

    public int getPluginPosition(IPluginModule plugin) {
        return mPluginAdapter.getPluginPosition(plugin);
    }

    /**
     * Inserts at the caret; for example, "abc" with the caret at 1 and message "X" gives "aXbc". A
     * caret at the end, or a negative position when there is no selection, appends instead.
     */
    public void setInputText(String message) {
        int start = mEditText.getSelectionStart();
        Editable editable = mEditText.getText();
        if (start < 0 || start >= editable.length()) {
            editable.append(message);
        } else {
            editable.insert(start, message);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is how the adapter finds the plugin; codes that yield no plugin are
        // ignored.
        IPluginModule pluginModule = mPluginAdapter.getPluginModule(requestCode);
        if (pluginModule != null) {
            pluginModule.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Uses the same request-code lookup as onActivityResult.
        IPluginModule pluginModule = mPluginAdapter.getPluginModule(requestCode);
        if (pluginModule != null) {
            pluginModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
