/*
 * Exercises the collection list reached from the Messages tab with IM off. collection() adds a
 * kept picture and a kept chat text to the user's collection on the gateway, opens the list
 * through its route, and waits for the fragment and its rows. Each test then taps one row and
 * checks the viewer activity that the tap starts.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zennomex.im.activity.PicturePagerActivity;
import com.zennomex.im.activity.TextContentActivity;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.messages.MessagesStart;
import com.zennomex.messages.activity.CollectionListActivity;
import com.zennomex.messages.fragment.CollectionFragment;
import com.zennomex.messages.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reached with IM off, from My collection of the Messages tab: a kept chat text opens
 * in full, a kept chat picture opens in the picture pager, whose long press offers to save it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionViewersTest {

    private static RecyclerView collection() {
        MessageFragment tab = MessagesStart.messageTab();
        // The entries go into the gateway's data before the list is opened, so the list's first
        // load already includes them.
        JsonArray kept = MessagesStart.gateway.data("messages").getAsJsonObject("collections").getAsJsonArray(HomeStart.USER_ID);
        // imMessageContent is itself a JSON string, hence the doubled escaping; the picture entry
        // carries a file URL and the text entry carries the text to show.
        kept.add(JsonParser.parseString("{\"id\":\"c-7\",\"belong\":\"HIM\",\"messageType\":\"ImgMsg\",\"userName\":\"Chen Hao\","
                + "\"groupName\":\"Design team\",\"sendTimeStamp\":1796261500000,\"imMessageContent\":\"{\\\"fileUrl\\\":\\\"hipsimfile/icons.png\\\"}\"}"));
        kept.add(JsonParser.parseString("{\"id\":\"c-8\",\"belong\":\"HIM\",\"messageType\":\"TxtMsg\",\"userName\":\"Chen Hao\",\"groupName\":\"Design team\","
                + "\"sendTimeStamp\":1796261600000,\"imMessageContent\":\"{\\\"textContent\\\":\\\"Minutes: icons approved, colours next week\\\"}\"}"));
        ARouter.getInstance().build("/msg/collection").navigation(tab.getActivity());
        CollectionListActivity activity = MessagesStart.started(CollectionListActivity.class);
        // A one-element array lets the polling lambda hand out the fragment it finds, because a
        // captured local must be effectively final.
        Fragment[] page = new Fragment[1];
        HomeStart.until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only a CollectionFragment whose view already exists counts, so the list can be
                // looked up in it; the first one found is kept.
                if (f instanceof CollectionFragment && f.getView() != null && page[0] == null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        RecyclerView list = page[0].getView().findViewById(com.zennomex.messages.R.id.rcv_collection_list);
        // Three rows are awaited, and the two added here are among them.
        MessagesStart.awaitRows(list, 3);
        return list;
    }

    @Test
    public void keptTextOpensInFull() {
        RecyclerView list = collection();
        MessagesStart.row(list, "Minutes: icons approved, colours next week").performClick();
        TextContentActivity text = MessagesStart.started(TextContentActivity.class);
        assertEquals("Minutes: icons approved, colours next week", ((TextView) text.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void keptPictureOpensInThePager() {
        RecyclerView list = collection();
        // the picture is the second row
        list.getChildAt(1).performClick();
        PicturePagerActivity pager = MessagesStart.started(PicturePagerActivity.class);
        ViewPager pages = pager.findViewById(R.id.him_view_pager);
        // There is a single picture, so the pager has one page and shows it.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());

        // The pager is measured and laid out so its page views exist and can take the long press.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        assertTrue(longPress(pages));
        // not downloaded here: the pager says so instead of saving
        assertTrue(HomeStart.until(() -> "file not exist".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    /**
     * Long-presses depth-first and stops at the first long-clickable view whose handler reports
     * the press consumed; returns false if none did.
     */
    private static boolean longPress(View view) {
        if (view.isLongClickable() && view.performLongClick()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (longPress(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
