/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation): an activity hosting a stack of pages
 * (ISupportFragment) on its androidx FragmentManager. Back goes to the shown page first, then
 * pops the stack, then finishes the activity.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRootFragment(getSupportFragmentManager(), containerId, toFragment);
    }

    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        ISupportFragment activeFragment = SupportHelper.getActiveFragment(getSupportFragmentManager());
        // the shown page, then the pages holding it, may consume the back press
        while (activeFragment != null) {
            if (activeFragment.onBackPressedSupport()) {
                return;
            }
            Fragment parent = ((Fragment) activeFragment).getParentFragment();
            activeFragment = parent instanceof ISupportFragment ? (ISupportFragment) parent : null;
        }
        onBackPressedSupport();
    }

    /**
     * Pops the top page; with no page above the root, finishes the activity.
     */
    public void onBackPressedSupport() {
        // Checks for more than zero entries because the stub's root page has no back stack entry,
        // while the library's root sits on the back stack and it pops only above one entry.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Gives an animator with no animations in this stub, where the library's default is its
     * vertical slide animator.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        return fragmentAnimator.copy();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }
}
