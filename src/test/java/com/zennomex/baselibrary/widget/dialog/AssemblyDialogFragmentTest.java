/*
 * Opens AssemblyDialogFragment for a native page whose routePath nothing registers, shows it on a
 * bare FragmentActivity, and checks that the child fragment in R.id.fl_web is an ErrorFragment
 * whose view is on screen.
 */
package com.zennomex.baselibrary.widget.dialog;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.fragment.ErrorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A native page whose route nobody registered shows the error page. */
@RunWith(RobolectricTestRunner.class)
public class AssemblyDialogFragmentTest {

    @Test
    public void unknownRouteShowsTheErrorPage() throws Exception {
        Await.started();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gson builds the function from JSON, so only pageCode, pageType and extra.routePath are
        // set on it.
        HippiusConfig.Function function = new Gson().fromJson(
                "{\"pageCode\":\"report\",\"pageType\":\"native\",\"extra\":{\"routePath\":\"/nowhere/report\"}}", HippiusConfig.Function.class);
        AssemblyDialogFragment dialog = AssemblyDialogFragment.newBuilder().setFunction(function).setIndex(1).build();
        dialog.show(activity.getSupportFragmentManager(), "page");
        // Both parts are checked because the child manager is read only once the dialog is added;
        // reading R.id.fl_web before the child exists would leave page null and fail the
        // instanceof check.
        Await.until("page added", () -> dialog.isAdded() && dialog.getChildFragmentManager().findFragmentById(R.id.fl_web) != null);
        Fragment page = dialog.getChildFragmentManager().findFragmentById(R.id.fl_web);
        assertTrue(page instanceof ErrorFragment);
        assertTrue(page.getView().isShown());
    }
}
