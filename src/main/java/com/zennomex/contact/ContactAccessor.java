package com.zennomex.contact;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the device's contacts for the JS bridge (ContactBridge's search).
 */
public abstract class ContactAccessor {

    /**
     * Returns the contacts matching options' "filter" as JSON objects; fields names what each holds
     * ("*" for all), options' "multiple" false keeps only the first.
     */
    public abstract JSONArray search(JSONArray fields, JSONObject options);
}
