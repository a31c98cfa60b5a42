/*
 * Badge listener that passes each count straight to its fashion fragment.
 */
package com.study.li.moomei.fashion;

class FashionBadgeListener implements FashionFragment.BadgeListener {
    final FashionFragment fragment;

    FashionBadgeListener(FashionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void updateBadge(int count) {
        fragment.updateBadge(count);
    }
}
