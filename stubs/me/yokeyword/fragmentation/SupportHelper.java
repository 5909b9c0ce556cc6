/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation): soft input helpers and the lookups of
 * the fragment stack (top, active, previous page) on an androidx FragmentManager.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportHelper {
    private static final long SHOW_SPACE = 200L;

    private SupportHelper() {
    }

    public static void showSoftInput(final View view) {
        if (view == null || view.getContext() == null) return;
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, SHOW_SPACE);
    }

    public static void hideSoftInput(View view) {
        if (view == null || view.getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The page added last to the manager.
     */
    public static ISupportFragment getTopFragment(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            if (fragment instanceof ISupportFragment) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The page added before the given one in its manager.
     */
    public static ISupportFragment getPreFragment(Fragment fragment) {
        if (!fragment.isAdded()) return null;
        List<Fragment> fragmentList = fragment.getParentFragmentManager().getFragments();
        int index = fragmentList.indexOf(fragment);
        for (int i = index - 1; i >= 0; i--) {
            Fragment preFragment = fragmentList.get(i);
            if (preFragment instanceof ISupportFragment) {
                return (ISupportFragment) preFragment;
            }
        }
        return null;
    }

    /**
     * The deepest shown page: the top shown page of the manager, then of its child manager.
     */
    public static ISupportFragment getActiveFragment(FragmentManager fragmentManager) {
        return getActiveFragment(fragmentManager, null);
    }

    private static ISupportFragment getActiveFragment(FragmentManager fragmentManager, ISupportFragment parent) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            // Does not test getUserVisibleHint(), which the library also requires, so a pager's
            // off-screen page can count as active here.
            if (fragment instanceof ISupportFragment && fragment.isResumed() && !fragment.isHidden()) {
                return getActiveFragment(fragment.getChildFragmentManager(), (ISupportFragment) fragment);
            }
        }
        return parent;
    }

    static void loadRootFragment(FragmentManager fragmentManager, int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        // Adds the root without a back stack entry in this stub, where the library's default
        // loadRootFragment puts it on the back stack.
        fragmentManager.beginTransaction()
                .add(containerId, to, to.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Adds the page over the given one in the same container and hides the one below; the back
     * stack entry is named after the page's class, so pop and popTo can find it.
     */
    static void start(FragmentManager fragmentManager, Fragment from, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        me.yokeyword.fragmentation.anim.FragmentAnimator animator = toFragment.getFragmentAnimator();
        if (animator != null) {
            transaction.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        transaction.add(from.getId(), to, tag);
        transaction.hide(from);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pops the pages above the target page; with includeTarget the target goes too. The root
     * page has no back stack entry, so popping to it empties the back stack.
     */
    static void popTo(FragmentManager fragmentManager, Class<?> targetClass, boolean includeTarget) {
        String name = targetClass.getName();
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                fragmentManager.popBackStack(name, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        // A target with no back stack entry is taken as the root here and the whole stack is
        // popped, where the library logs that it cannot find the tag and pops nothing.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (includeTarget) {
            Fragment root = fragmentManager.findFragmentByTag(name);
            if (root != null) {
                fragmentManager.beginTransaction().remove(root).commitAllowingStateLoss();
            }
        }
    }
}
