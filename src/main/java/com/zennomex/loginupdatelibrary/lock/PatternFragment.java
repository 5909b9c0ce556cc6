/*
 * Draws a lock pattern on a grid of dot views and uses it to set, check or remove the stored
 * pattern, depending on the type passed in. onPatternTouch collects the dots under the finger into
 * drawing, mirrors them on the grid and the shortcut view, and on lift hands a copy to
 * onPatternDrawn. That method turns the dot indices into a string. It then either sends the string
 * to the setting flow, which needs two matching draws, or compares it with the pattern stored for
 * the current user. Every outcome ends in openHome, back or a new tip text.
 */
package com.zennomex.loginupdatelibrary.lock;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.PatternShortcutView;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginupdatelibrary.R;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 文件名：PatternFragment
 * 描述:手势密码页面，设置（绘制两次）、解锁、清除
 */
@Route(path = "/lock/patternfragment")
public class PatternFragment extends BaseFragment {

    private static final String TYPE = Constants.PatternFrgPage.TYPE;
    public static int TYPE_SET_LOCK = Constants.PatternFrgPage.TYPE_SET_LOCK;
    public static int TYPE_UN_LOCK = Constants.PatternFrgPage.TYPE_UN_LOCK;
    public static int TYPE_CLEAR_LOCK = Constants.PatternFrgPage.TYPE_CLEAR_LOCK;
    public static int TYPE_SET_LOCK_FROM_SETTING = Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING;

    /**
     * 手势至少连接的点数
     */
    private static final int MIN_POINTS = 4;

    private int type;

    private String mUserId;

    /**
     * 设置时第一次绘制的手势，等待第二次确认
     */
    private String firstPattern;

    /**
     * Indices of the dots in the current gesture, in touch order and without repeats. The list is
     * emptied on every touch-down and after each lift.
     */
    private final List<Integer> drawing = new ArrayList<>();

    private HeaderBar headerBar;
    private TextView tvTip;
    private PatternShortcutView shortcutView;
    private ViewGroup gridPattern;

    public static PatternFragment newInstance(int type) {
        PatternFragment fragment = new PatternFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_pattern;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState) {
        // 由路由创建时参数可能为空，默认设置手势
        Bundle bundle = getArguments();
        type = bundle == null ? TYPE_SET_LOCK : bundle.getInt(TYPE, TYPE_SET_LOCK);
        // The saved pattern and its enabled flag use keys ending in this user id, so each user has
        // their own pattern.
        mUserId = SPConfig.getString("sp_userid", "");

        View root = getRootView();
        headerBar = root.findViewById(R.id.header_bar);
        tvTip = root.findViewById(R.id.tv_pattern_tip);
        shortcutView = root.findViewById(R.id.pattern_shortcut);
        gridPattern = root.findViewById(R.id.grid_pattern);

        // Only set and unlock get a right header action. Clear and set-from-setting show no text
        // there, and the click handler ignores them too.
        if (type == TYPE_SET_LOCK) {
            headerBar.setTvRightText(R.string.base_skip);
        } else if (type == TYPE_UN_LOCK) {
            headerBar.setTvRightText(R.string.base_toggle_login_method);
        }
        headerBar.setTvRightClickListener(v -> {
            if (type == TYPE_SET_LOCK) {
                openHome();
            } else if (type == TYPE_UN_LOCK) {
                // 切换为密码登录，清除保存的密码
                startWithPop(FragmentProvider.getInstance().getLoginFragment());
                SPConfig.putString("sp_login_password", "");
            }
        });
        tvTip.setText(type == TYPE_SET_LOCK || type == TYPE_SET_LOCK_FROM_SETTING
                ? R.string.logineipa_pattern_draw : R.string.logineipa_pattern_draw_unlock);
        gridPattern.setOnTouchListener(this::onPatternTouch);
    }

    /**
     * 手指经过的点依次加入手势，抬起时结束
     */
    private boolean onPatternTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // A new gesture always starts from an empty drawing, even if the previous one ended
        // without a lift.
        if (action == MotionEvent.ACTION_DOWN) {
            clearDrawing();
        }
        // Every event, including down, move and up, is hit-tested, so the first dot touched and
        // the last one before lift both count.
        int index = findDot((int) event.getX(), (int) event.getY());
        if (index >= 0 && !drawing.contains(index)) {
            drawing.add(index);
            gridPattern.getChildAt(index).setSelected(true);
            shortcutView.appendPattern(index);
        }
        if (action == MotionEvent.ACTION_UP) {
            // A copy is passed because clearDrawing empties the shared list right afterwards.
            onPatternDrawn(new ArrayList<>(drawing));
            clearDrawing();
        }
        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    private int findDot(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < gridPattern.getChildCount(); i++) {
            View dot = gridPattern.getChildAt(i);
            // Hit rects are in gridPattern's coordinates, which match the event because the
            // listener sits on gridPattern. Only dots the finger actually crosses are added;
            // nothing is filled in between two dots.
            dot.getHitRect(rect);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private void clearDrawing() {
        drawing.clear();
        shortcutView.clear();
        for (int i = 0; i < gridPattern.getChildCount(); i++) {
            gridPattern.getChildAt(i).setSelected(false);
        }
    }

    private void onPatternDrawn(List<Integer> pattern) {
        // An empty drawing means no dot was touched. It is ignored without any tip.
        if (pattern.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer index : pattern) {
            // Example: touching dots 0, 1, 2 and 5 in that order gives "0125".
            builder.append(index);
        }
        String value = builder.toString();
        if (type == TYPE_SET_LOCK || type == TYPE_SET_LOCK_FROM_SETTING) {
            onSetPattern(value);
        } else if (type == TYPE_UN_LOCK) {
            // A wrong unlock only changes the tip; attempts are not counted.
            if (value.equals(getSavedPattern())) {
                openHome();
            } else {
                tvTip.setText(R.string.logineipa_pattern_wrong);
            }
        } else if (type == TYPE_CLEAR_LOCK) {
            if (value.equals(getSavedPattern())) {
                // Clearing turns the flag off and blanks the stored pattern before leaving the
                // page.
                SPConfig.putBoolean("sp_pattern_lock_enable" + mUserId, false);
                SPConfig.putString("sp_pattern_lock" + mUserId, "");
                back();
            } else {
                tvTip.setText(R.string.logineipa_pattern_wrong);
            }
        }
    }

    private void onSetPattern(String value) {
        if (firstPattern == null) {
            // Only the first draw is checked for length. The second must equal it, so it is at
            // least as long.
            if (value.length() < MIN_POINTS) {
                tvTip.setText(Utils.getString(R.string.logineipa_pattern_too_short));
                return;
            }
            firstPattern = value;
            tvTip.setText(R.string.logineipa_pattern_draw_again);
        } else if (firstPattern.equals(value)) {
            // The pattern and its enabled flag are saved only after two equal draws.
            SPConfig.putString("sp_pattern_lock" + mUserId, value);
            SPConfig.putBoolean("sp_pattern_lock_enable" + mUserId, true);
            Toast(Utils.getString(R.string.base_has_done));
            if (type == TYPE_SET_LOCK_FROM_SETTING) {
                back();
            } else {
                openHome();
            }
        } else {
            // 两次不一致，重新绘制
            firstPattern = null;
            tvTip.setText(R.string.logineipa_pattern_not_match);
        }
    }

    private String getSavedPattern() {
        // Gives an empty string when nothing is saved. A drawn value never equals it, since empty
        // drawings return early.
        return SPConfig.getString("sp_pattern_lock" + mUserId, "");
    }

    /**
     * 从设置进入时返回上一页；作为LoginActivity的根页面时关闭页面
     */
    private void back() {
        if (getPreFragment() != null) {
            pop();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void openHome() {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() != null) {
            Utils.openHomePage(getActivity());
            getActivity().finish();
        }
    }

    /**
     * 记录并保存锁初始化完毕的标记
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag is written whenever the view is torn down, whatever happened on the page.
        SPConfig.putBoolean("sp_lock_init", true);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Resource 0 for enter and exit turns off the transition animations for this page.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }
}
