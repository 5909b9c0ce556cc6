/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation): a page of a fragment stack on androidx
 * fragments. start() adds a page over this one in the same container, pop() goes back, and
 * onSupportVisible/onSupportInvisible follow what the user sees (resumed, not hidden, the pager's current
 * page, parent shown).
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    private final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentAnimator fragmentAnimator;
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(!hidden && getUserVisibleHint());
        }
    }

    /** A ViewPager's page is seen only while it is the pager's current one. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && !isHidden()) {
            dispatchSupportVisible(isVisibleToUser);
        }
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) return;
        Fragment parent = getParentFragment();
        if (visible && parent instanceof ISupportFragment && !((ISupportFragment) parent).isSupportVisible()) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && !child.isHidden() && child.getUserVisibleHint() && child.isResumed()) {
                    ((SupportFragment) child).dispatchSupportVisible(visible);
                }
            }
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRootFragment(getChildFragmentManager(), containerId, toFragment);
    }

    public void start(ISupportFragment toFragment) {
        SupportHelper.start(getParentFragmentManager(), this, toFragment);
    }

    /**
     * Starts the page in place of this one.
     */
    public void startWithPop(ISupportFragment toFragment) {
        androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            int containerId = getId();
            fragmentManager.popBackStackImmediate();
            Fragment below = (Fragment) SupportHelper.getTopFragment(fragmentManager);
            if (below != null && below.getId() == containerId) {
                SupportHelper.start(fragmentManager, below, toFragment);
                return;
            }
        }
        Fragment to = (Fragment) toFragment;
        fragmentManager.beginTransaction()
                .remove(this)
                .add(getId(), to, to.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportHelper.popTo(getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    public ISupportFragment getPreFragment() {
        return SupportHelper.getPreFragment(this);
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) return;
        SupportHelper.hideSoftInput(activity.getWindow().getDecorView());
    }

    public void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return delegate;
    }

    /**
     * No caller builds extra transactions; there is none to give.
     */
    @Override
    public ExtraTransaction extraTransaction() {
        // Returns null in this stub, where the library returns an ExtraTransaction for setting a
        // tag, custom animations or shared elements on the next start.
        return null;
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /**
     * A copy of the activity's animator, which a page may change.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        Activity activity = getActivity();
        if (activity instanceof SupportActivity) {
            return ((SupportActivity) activity).getFragmentAnimator();
        }
        return new FragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator;
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    /**
     * Nothing in this stub calls it, where the library delivers here the result of a page started
     * for a result.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onNewBundle(Bundle args) {
    }

    /**
     * Drops the bundle in this stub, where the library keeps it for onNewBundle of a page brought
     * back by a single-task or single-top start.
     */
    @Override
    public void putNewBundle(Bundle newBundle) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Only pages started for a result deliver one, and no caller starts one so.
     */
    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /**
     * Nothing in this stub calls it, where the library calls it once the page's enter animation
     * ends.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void enqueueAction(Runnable runnable) {
        // Posts straight to the main thread here, where the library queues the action behind its
        // pending fragment transactions.
        handler.post(runnable);
    }
}
