/*
 * Keeps the submit button enabled only while the message contains a non-whitespace character. This
 * matches MessageSubmitTask's constructor, which throws on blank text.
 */
package com.cyvotia.app477335.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {
    private MessagePostageActivity activity;

    MessageTextWatcher(MessagePostageActivity aActivity) {
        activity = aActivity;
    }

    public final void afterTextChanged(Editable s) {
        String messageText = s.toString();
        // Trimming makes text made only of spaces or newlines count as empty, so "  " disables the
        // button.
        if(messageText == null || messageText.trim().length() == 0)
            activity.submitButton.setEnabled(false);
        else
            activity.submitButton.setEnabled(true);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Stub implementation, no functionality needed
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stub implementation, no functionality needed
    }
}
