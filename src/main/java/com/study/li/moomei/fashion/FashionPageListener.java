package com.study.li.moomei.fashion;

class FashionPageListener implements FashionFragment.PageListener {
    final FashionFragment fragment;

    FashionPageListener(FashionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageRequested(int page) {
        fragment.updateBadge(page);
    }
}
