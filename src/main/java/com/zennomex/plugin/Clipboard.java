/*
 * Copies text from a web page to the system clipboard and reads plain text back from it, answering
 * through the page's callback.
 */
package com.zennomex.plugin;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;

import org.json.JSONObject;

public class Clipboard extends HippiusPlugin {
    private static final String ACTION_COPY = "copy";
    private static final String ACTION_PASTE = "paste";

    private ClipboardManager clipboard;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // The clipboard service is fetched from the current activity on every call.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (ACTION_COPY.equals(action)) {
            copy(args, callbackContext);
        } else if (ACTION_PASTE.equals(action)) {
            paste(args, callbackContext);
        }
        return null;
    }

    private void copy(JSONObject args, CallbackContext callbackContext) {
        // A null default separates a missing text key from an empty string, which is still copied.
        String text = args.optString("text", null);

        if (text != null) {
            // "Text" is only the clip's label; the copied text is echoed back on success.
            ClipData clip = ClipData.newPlainText("Text", text);
            clipboard.setPrimaryClip(clip);
            callbackContext.onSuccess(text);
        } else {
            callbackContext.onError("wrong arguments text");
        }
    }

    private void paste(JSONObject args, CallbackContext callbackContext) {
        ClipDescription description = clipboard.getPrimaryClipDescription();
        // Rejects an empty clipboard and any clip whose type is not plain text.
        if (description == null || !description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            callbackContext.onError("on content");
            return;
        }
        try {
            // Only the first item of the clip is read; any exception while reading is sent to the
            // page as the error message.
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            String copied = item.getText().toString();
            callbackContext.onSuccess(copied == null ? "" : copied);
        } catch (Exception e) {
            callbackContext.onError(e.getMessage());
        }
    }
}
