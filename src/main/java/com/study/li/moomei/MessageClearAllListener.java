/*
 * Clears every stored message through MessageStore, then empties the activity's in-memory list and
 * refreshes the adapter; if that list is null, only the store is cleared.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.http.MessageStore;

class MessageClearAllListener implements View.OnClickListener  {
    final MessageActivity activity;

    MessageClearAllListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MessageStore.getInstance(activity.getApplication()).clearAll();
        if (activity.messages != null) {
            activity.messages.clear();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
