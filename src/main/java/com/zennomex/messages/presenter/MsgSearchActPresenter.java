/*
 * Keeps a per-user history of up to 10 message-search keys in SPConfig, stored as one string
 * joined by "&0&", and rebuilds or clears that list for the view.
 */
package com.zennomex.messages.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.messages.activity.IMsgSearchActivity;

import java.util.ArrayList;
import java.util.Collections;

public class MsgSearchActPresenter extends BasePresenter<IMsgSearchActivity> {
    private String userId = SPConfig.getString("sp_userid", "");
    /**
     * Moves key to the front, removing its first earlier occurrence and dropping the oldest beyond
     * 10, then saves the whole list.
     */
    public void putHistorySearch(ArrayList<String> searchKeys, String key) {
        if (StringUtils.isEmpty(key)) return;

        for (String s : searchKeys) {
            if (key.equals(s)) {
                searchKeys.remove(s);
                break;
            }
        }

        searchKeys.add(0, key);

        if (searchKeys.size() > 10) {
            searchKeys.remove(searchKeys.size() - 1);
        }

        String temp = "";
        for (String k : searchKeys) {
            temp += k + "&0&";
        }
        SPConfig.putString("sp_message_search_keys" + userId, temp);
    }

    public ArrayList<String> getHistorySearch() {
        ArrayList<String> strings = new ArrayList<>();

        // An empty stored value splits to one empty string, which the length check treats as no
        // history.
        String[] s = SPConfig.getString("sp_message_search_keys" + userId, "").split("&0&");
        if (s.length > 0 && s[0].length() > 0) {
            Collections.addAll(strings, s);
        }
        return strings;
    }

    public void clearHistorySearch(ArrayList<String> historyStrings) {
        historyStrings.clear();
        SPConfig.putString("sp_message_search_keys"  + userId, "");
    }
}
