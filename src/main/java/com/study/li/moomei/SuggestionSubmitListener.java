/*
 * Collects the suggestion text, the contact phone, the current customer and the first chosen
 * image, if there is one, and passes them to activity.submitSuggestion.
 */
package com.study.li.moomei;

import android.view.View;
import android.widget.EditText;

import com.study.li.moomei.model.User;

import java.io.File;

class SuggestionSubmitListener implements View.OnClickListener {

    final SuggestionActivity activity;

    SuggestionSubmitListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = ((EditText) activity.findViewById(R.id.content)).getText().toString();
        String customerContact = ((EditText) activity.findViewById(R.id.phone)).getText().toString();
        User user = activity.app.getCustomer();
        File file = null;
        // The file stays null when chosenImages is null or empty; even with several images chosen,
        // only the first is sent.
        if (activity.chosenImages != null && !activity.chosenImages.isEmpty()) {
            file = new File(activity.chosenImages.get(0));
        }
        activity.submitSuggestion(file, content, user.getId(), customerContact);
    }
}
