/*
 * Shows a passed string as scrollable, selectable text on its own screen. Emoji expansion is
 * applied by AndroidEmoji.ensure on a SpannableStringBuilder before the text goes to the TextView.
 * Launching through startActivity puts the text under EXTRA_CONTENT, where readIntent finds it.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.emoticon.AndroidEmoji;

public class TextContentActivity extends BaseActivity {

    public static final String EXTRA_CONTENT = "extra_content";

    @BindView(R2.id.tv_content)
    TextView tvContent;

    private String content;

    public static void startActivity(Context mContext, String content) {
        Intent intent = new Intent(mContext, TextContentActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        mContext.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_content;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        // The movement method lets long text scroll inside the TextView itself.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setTextIsSelectable(true);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        // ensure works on this builder in place, which is why the builder, not the plain string,
        // is set on the view.
        AndroidEmoji.ensure(stringBuilder);
        tvContent.setText(stringBuilder);
    }

    private void readIntent(Intent intent){
        content = intent.getStringExtra(EXTRA_CONTENT);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
