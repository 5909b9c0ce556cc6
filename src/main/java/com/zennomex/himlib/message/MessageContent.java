/*
 * Base type for typed message payloads: it keeps a map of extra key/value pairs and moves it
 * between the "extraData" object of a JSON string, a JSON object that subclasses can build on, and
 * a Parcel. decode fills the map and getJSONObject rebuilds an "extraData" object from it. encode
 * returns null here, so subclasses supply their own output.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageContent implements Parcelable {

    /**
     * Raw map: decode stores only strings in it, while putExtra accepts any value.
     */
    protected HashMap extraMap = new HashMap();

    public MessageContent() {
    }

    protected MessageContent(Parcel in) {
        ClassLoader classLoader = HashMap.class.getClassLoader();
        extraMap = in.readHashMap(classLoader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(extraMap);
    }

    public void putExtra(String key, Object value) {
        extraMap.put(key, value);
    }

    public HashMap getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(HashMap extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Entries are added to the current map rather than replacing it, and each value is stored as
     * text through optString, so a nested object or array is kept as its JSON string. Input that
     * is not a JSON object leaves the map unchanged.
     */
    public void decode(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject extraObj = jsonObject.optJSONObject("extraData");
            if (extraObj != null) {
                Iterator<String> iterator = extraObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (extraObj.get(key) != null) {
                        extraMap.put(key, extraObj.optString(key));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String encode() {
        return null;
    }

    /**
     * Each value is turned into a string, then tried as a JSON object and then as a JSON array,
     * keeping whichever parses: {"k":1} becomes an object, [1,2] an array, and abc stays a string.
     * A null value becomes the string "null". An empty map gives {} with no extraData key.
     */
    protected JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        Set<String> keySet = extraMap.keySet();

        try {
            if (keySet.size() > 0) {
                Iterator<String> iterator = keySet.iterator();
                JSONObject extraDataObj = new JSONObject();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = "" + extraMap.get(key);
                    try {
                        JSONObject valueObj = new JSONObject(value + "");
                        value = valueObj;
                    } catch (JSONException ex) {
                        // not a JSON object, keep the string
                    }
                    try {
                        JSONArray valueArray = new JSONArray(value + "");
                        value = valueArray;
                    } catch (JSONException ex) {
                        // not a JSON array, keep the previous value
                    }
                    extraDataObj.put(key, value);
                }
                jsonObject.put("extraData", extraDataObj);
            }
        } catch (JSONException e) {
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel in) {
            return new MessageContent(in);
        }

        @Override
        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };
}
