/*
 * Renders a plain text message as a chat bubble and handles taps on links inside it. bindView
 * styles the bubble by direction, converts emoji through AndroidEmoji and installs a link movement
 * method. Web links open in WebActivity, and tel: links open a bottom sheet offering dial, copy or
 * save to contacts, where saving offers a second sheet for a new or an existing contact. The
 * context stored by newView is shared by bindView and every contact action, and each sheet field
 * holds at most one dialog, replacing any earlier one.
 */
package com.zennomex.im.widget.provider;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.im.R;
import com.zennomex.im.emoticon.AndroidEmoji;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.ProviderTag;
import com.zennomex.im.widget.ILinkClickListener;
import com.zennomex.im.widget.LinkTextViewMovementMethod;
import com.zennomex.webview.WebActivity;

@ProviderTag(messageType = HTextMessage.class)
public class TextMessageItemProvider extends MessageProvider<HTextMessage> {

    private static final String TAG = "TextMessageItemProvider";

    /**
     * Captured in newView and used later for theme attribute lookups, clipboard access and dial or
     * contact intents. It reflects the most recent newView call.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.him_item_text_message, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.message = (TextView) view.findViewById(R.id.him_tv_content);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView(View view, HTextMessage data) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Sent messages use the right bubble and the global title text color; received messages
        // use the left bubble.
        if (data.getMessageDirection() == MessageType.MessageDirection.SEND) {
            viewHolder.message.setBackgroundResource(Utils.getResIdAttr(mContext, R.attr.him_right_bubble, false));
            viewHolder.message.setTextColor(Utils.getColorAttr(mContext, R.attr.global_title_text_color, false));
        } else {
            viewHolder.message.setBackgroundResource(Utils.getResIdAttr(mContext, R.attr.him_left_bubble, false));
        }

        if (data.getText() != null && data.getText().length() > 0) {
            // The text is wrapped in a SpannableStringBuilder so AndroidEmoji.ensure can change
            // its spans before it is set on the view.
            SpannableStringBuilder spannable = new SpannableStringBuilder(data.getText());
            AndroidEmoji.ensure(spannable);
            viewHolder.message.setText(spannable);
        } else {
            viewHolder.message.setText("This is test message!");
        }

        // A new movement method is installed on every bind, so the listener always matches this
        // row. Returning true marks a link as handled; links with any other scheme return false
        // and are left to the default handling.
        viewHolder.message.setMovementMethod(new LinkTextViewMovementMethod(new ILinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                if (link.startsWith("https://") || link.startsWith("http://")) {
                    WebActivity.startActivity(Hippius.getCurrentActivity(), link);
                    return true;
                } else if (link.startsWith("tel:")) {
                    // The tel sheet is posted to the main looper instead of being shown straight
                    // from the touch callback, so it is built after the current touch event has
                    // been handled.
                    new Handler(Looper.getMainLooper()).post(() -> showTelOptions(link));
                    return true;
                }
                return false;
            }
        }));
    }


    private void showTelOptions(String linkStr) {
        // Removes every "tel:" occurrence, so "tel:12345" becomes "12345".
        final String tel = linkStr.replace("tel:", "");
        String[] linkItems = {Utils.getString(R.string.base_dial), Utils.getString(R.string.base_copy),
                Utils.getString(R.string.base_save_to_contact)};
        // Any previous sheet is dismissed if it is still visible and then dropped, so only one
        // phone sheet is kept.
        if (bottomMobileDialog != null) {
            if (bottomMobileDialog.isShowing()) {
                bottomMobileDialog.dismiss();
            }
            bottomMobileDialog = null;
        }
        bottomMobileDialog = new BottomSheetListDialog(Hippius.getCurrentActivity(), linkItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomMobileDialog.dismiss();
                // Positions follow the linkItems order: 0 dials, 1 copies, and any other position
                // saves to contacts.
                if (position == 0) {
                    dial(tel);
                } else if (position == 1) {
                    copy(tel);
                } else {
                    addToContact(tel);
                }
            }
        });
        // The sheet is shown only while the current activity has window focus; otherwise it is
        // built but never displayed.
        if (Hippius.getCurrentActivity().hasWindowFocus()) {
            bottomMobileDialog.show();
        }
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL lets the user confirm instead of
     * placing the call directly.
     */
    private void dial(String tel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        mContext.startActivity(intent);

    }

    private void copy(String tel) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the number as plain text and confirms with a short toast.
        clipboard.setText(tel);
        Toast.makeText(mContext, Utils.getString(R.string.base_has_copy), Toast.LENGTH_SHORT).show();
    }

    private BottomSheetListDialog bottomContactDialog;

    /**
     * Offers a second sheet to add a new contact or update an existing one, replacing any earlier
     * sheet the same way showTelOptions does.
     */
    private void addToContact(String tel) {
        String[] linkItems = {Utils.getString(R.string.base_add_new_contact), Utils.getString(R.string.base_save_to_exist_contact)};
        if (bottomContactDialog != null) {
            if (bottomContactDialog.isShowing()) {
                bottomContactDialog.dismiss();
            }
            bottomContactDialog = null;
        }
        bottomContactDialog = new BottomSheetListDialog(mContext, linkItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomContactDialog.dismiss();
                if (position == 0) {
                    // add new contact
                    addNewContact(tel);
                } else if (position == 1) {
                    // save to exist contact
                    saveToExistContact(tel);
                }
            }
        });

        bottomContactDialog.show();
    }

    private void addNewContact(String tel) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // Opens the contacts insert screen with the phone field filled in.
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, tel);
        mContext.startActivity(intent);
    }

    private void saveToExistContact(String tel) {
        // ACTION_INSERT_OR_EDIT lets the user pick an existing contact to receive the number,
        // which is filed as a work phone.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, tel);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        mContext.startActivity(intent);
    }

    /**
     * Holds the current phone-options sheet; showTelOptions replaces it and its item listener
     * dismisses it before acting.
     */
    BottomSheetListDialog bottomMobileDialog;

    public static class ViewHolder {
        TextView message;

        boolean longClick;
    }
}
