/*
 * Text watcher for the gift comment box. onTextChanged keeps the new text in temp, and
 * afterTextChanged then looks at the character just before the caret and at the length of temp.
 * When either check fails, it removes the range from one before the caret to the selection end.
 */
package com.jd.deliverystaff.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jd.plug.deliverystaffplug.util.CommonUtils;

class MainActivity$10$1 implements TextWatcher {
    private int selectionEnd;
    private int selectionStart;
    private CharSequence temp;
    final MainActivity$10 parent;
    final EditText giftDialogEditText;

    MainActivity$10$1(MainActivity$10 parent, EditText giftDialogEditText) {
        this.parent = parent;
        this.giftDialogEditText = giftDialogEditText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = giftDialogEditText.getSelectionStart();
        selectionEnd = giftDialogEditText.getSelectionEnd();
        // Line breaks and spaces are not allowed, and the comment is limited to 40 characters
        boolean isContainSpecialChar = false;
        // With the caret at 0 there is no character before it, and (char) -1 becomes 0xFFFF, which
        // equals none of 10, 13 or 32, so that check passes.
        char previousChar = selectionStart <= 0 ? (char) -1 : editable.charAt(selectionStart - 1);
        if (previousChar == 10 || previousChar == 13 || previousChar == 32) {
            isContainSpecialChar = true;
        }
        // Example: typing a space after "ab" leaves the caret at 3 and previousChar at 32, so the
        // range 2..3 is deleted and the text is back to "ab".
        if (CommonUtils.getCharLength(temp.toString()) > 40 || isContainSpecialChar) {
            editable.delete(selectionStart - 1, selectionEnd);
            // The caret goes where the deleted character was.
            giftDialogEditText.setSelection(selectionStart - 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        temp = charsequence;
    }
}
