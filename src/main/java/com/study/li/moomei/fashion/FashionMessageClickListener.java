package com.study.li.moomei.fashion;

import android.content.Intent;
import android.view.View;

import com.study.li.moomei.MessageActivity;

/**
 * Does nothing when no customer is logged in. Otherwise it clears the stored count and the badge
 * before opening the message list.
 */
class FashionMessageClickListener implements View.OnClickListener {
    final FashionFragment fragment;

    FashionMessageClickListener(FashionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.application.getCustomer() != null) {
            fragment.application.messageCount = 0;
            fragment.updateBadge(0);
            Intent intent = new Intent(fragment.getActivity(), MessageActivity.class);
            fragment.startActivity(intent);
        }
    }
}
