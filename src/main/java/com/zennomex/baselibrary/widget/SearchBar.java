/*
 * Provides a search box with a clear icon, an optional cancel label and a progress spinner, and
 * turns typing into debounced search requests. Every text edit passes through MyTextWatcher. The
 * watcher toggles the clear icon and reschedules a shared Runnable on the view's Handler, and when
 * that Runnable finally runs it hands the trimmed text to the Callback. Clicks on the clear icon,
 * the cancel label and the input field all go through one onClick, which dispatches by view id.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.R;

public class SearchBar extends FrameLayout implements View.OnClickListener {

    private EditText etSearch;
    private ImageView ivDelete;
    private Callback callback;
    private Handler handler;
    private Context mContext;
    private ProgressBar progressBar;

    /**
     * The text is read when the Runnable runs, not when it is scheduled, so the search always uses
     * the latest input. Nothing happens when no callback is set.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String s = etSearch.getText().toString().trim();
            if (callback != null) {
                callback.onSearch(s);
            }
        }
    };

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }


    private void init(AttributeSet attrs, int defStyleAttr) {
        // The Handler is bound to the looper of the thread running the constructor, and the
        // delayed search runs on that thread.
        handler = new Handler();
        String hint = null;
        boolean reserveCancel = true;
        // These defaults apply when no attributes are given. When attrs are present, each value
        // read below replaces its default. A missing editBackground attribute then yields null,
        // and the container keeps the layout's own background.
        int rltBackgroundColor = getResources().getColor(R.color.white);
        Drawable editBackground = ContextCompat.getDrawable(mContext, R.drawable.base_search_box_gray);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_view_search_bar, this, false);
        addView(view);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SearchBar, defStyleAttr, 0);
            hint = array.getString(R.styleable.SearchBar_hint);
            reserveCancel = array.getBoolean(R.styleable.SearchBar_enableTVCancel, true);
            rltBackgroundColor = array.getColor(R.styleable.SearchBar_rltBackground, getResources().getColor(R.color.white));
            editBackground = array.getDrawable(R.styleable.SearchBar_editBackground);
            array.recycle();
        }

        etSearch = findViewById(R.id.id_search_editSearch);
        LinearLayout linearLayout = findViewById(R.id.ll_container);
        if (editBackground != null) {
            linearLayout.setBackground(editBackground);
        }
        if (hint != null) {
            etSearch.setHint(hint);
        }
        view.setBackgroundColor(rltBackgroundColor);
        ivDelete = findViewById(R.id.iv_delete);
        progressBar = findViewById(R.id.progressbar);
        etSearch.addTextChangedListener(new MyTextWatcher());
        ivDelete.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        if (!reserveCancel) {
            findViewById(R.id.tv_cancel).setVisibility(GONE);
        }
    }


    public void showCancel(boolean flag) {
        findViewById(R.id.tv_cancel).setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * Setting text here also fires the text watcher, so a programmatic change schedules a search
     * as well.
     */
    public void setSearchText(String text) {
        etSearch.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            // Clearing goes through the text watcher like any other edit. It hides the clear icon
            // and calls onSearch with an empty string 600 ms later.
            etSearch.setText("");
        } else if (id == R.id.tv_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        } else if (id == R.id.id_search_editSearch) {
            if (callback != null) {
                callback.onClick();
            }
        }
    }

    public interface Callback {
        void onSearch(String text);

        void onCancel();

        void onClick();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showProgressBar(boolean flag) {
        progressBar.setVisibility(flag ? VISIBLE : GONE);

    }

    /**
     * Unlike the text passed to onSearch, this value is not trimmed.
     */
    public String getSearchText() {
        return etSearch.getText().toString();
    }


    public EditText getInputView() {
        return etSearch;
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            String content = etSearch.getText().toString()
                    .trim();
            // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift when
            // the icon appears.
            ivDelete.setVisibility(content.length() > 0 ? VISIBLE : INVISIBLE);
            // Removing the pending run before reposting makes this a debounce. With edits at 0,
            // 300 and 500 ms, only one search runs, at 1100 ms.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable,600);
        }
    }
}
