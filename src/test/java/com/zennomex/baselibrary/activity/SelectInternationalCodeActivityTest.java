/*
 * Drives the international-code picker end to end. After Await.started(), the activity loads its
 * list, and the test waits for the adapter to hold letter headers plus countries. It then types a
 * search, forces a layout of the list and clicks a row to read the code placed in the result
 * intent.
 */
package com.zennomex.baselibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.adpter.CodeRecyclerViewAdapter;
import com.zennomex.gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialling-code list from the server, its search, and the code handed back. */
@RunWith(RobolectricTestRunner.class)
public class SelectInternationalCodeActivityTest {

    @Test
    public void listsSearchesAndReturnsTheCode() throws Exception {
        Await.started();
        SelectInternationalCodeActivity activity = Robolectric.buildActivity(SelectInternationalCodeActivity.class).setup().get();
        // The adapter is read straight from the view, because its mData and mPosition fields are
        // what the assertions inspect.
        CodeRecyclerViewAdapter adapter = (CodeRecyclerViewAdapter) activity.recyclerView.getAdapter();
        // 4 letter headers and 6 countries
        Await.until("codes loaded", () -> adapter.mData.size() == 10);
        // mPosition is keyed by lower-case letter, and the expected 3 is the adapter row that
        // letter's section starts at.
        assertEquals(Integer.valueOf(3), adapter.mPosition.get("g"));

        activity.editText.setText("kingdom");
        // The filter leaves one header row and one country, with the country at index 1.
        Await.until("search answered", () -> adapter.mData.size() == 2);
        assertEquals("United Kingdom", adapter.mData.get(1).getName());

        // The RecyclerView has no real window here, so measure and layout are forced; until they
        // run, findViewHolderForAdapterPosition finds no holder to click.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 800);
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("+44", result.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE));
    }
}
