/*
 * Hides the soft keyboard for an edit text through the system input method service; null arguments
 * do nothing.
 */
package com.zenvalor.live.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

    /**
     * Hides the soft keyboard that the edit text opened.
     */
    public static void closeKeybord(EditText editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The edit text's window token picks the window; flag 0 hides the keyboard however it
            // was opened.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
