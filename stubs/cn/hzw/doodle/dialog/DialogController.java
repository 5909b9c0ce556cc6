/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: the text input dialog. OK hands the typed text to the
 * listener as the tag of the clicked view.
 */
package cn.hzw.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

public class DialogController {

    public static AlertDialog showInputTextDialog(Activity activity, String text,
                                                  View.OnClickListener enterClick, View.OnClickListener cancelClick) {
        final EditText editText = new EditText(activity);
        if (text != null) {
            editText.setText(text);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    editText.setTag(editText.getText().toString());
                    if (enterClick != null) {
                        enterClick.onClick(editText);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (cancelClick != null) {
                        cancelClick.onClick(editText);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
