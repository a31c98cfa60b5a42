/*
 * Lets the user pick a product category and hands the choice back to the product list screen.
 * onCreate reads the current category from the "categoty" argument and starts a glass-bean
 * request. onCreateView then finds the views, hides the all-products entry when that is already
 * current, and registers this fragment as the click listener for the category and brand labels. A
 * click on one of the four category entries posts a message with code 65557 and the category
 * string to the product list's categoryHandler, then asks MainActivity to go back; the back icon
 * only goes back.
 */
package com.study.li.moomei.fashion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.li.moomei.BaseFragment;
import com.study.li.moomei.MainActivity;
import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;

public class CategoryFragment extends BaseFragment implements OnClickListener {

    private TextView frameGlassView, sunglassView, contactLensView;
    private TextView allProductView;
    private ImageView backButton, cartIcon;
    private TextView brandView;

    /**
     * Category passed in the "categoty" argument; stays null when no arguments were given.
     */
    private String categoryName = null;
    private EditText searchEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.categoryfragment, null); // 初始化界面布局

        initViews(rootView);
        initCategoryViews(rootView);

        bindClicks();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so categoryName is already set when initCategoryViews
        // checks it.
        if (getArguments() != null) {
            categoryName = getArguments().getString("categoty");
        }

        // The request starts as soon as the fragment is created, before any view exists.
        loadGlassBeans();

    }

    private void initViews(View parentView) {

        backButton = (ImageView) parentView.findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener());
        searchEdit = (EditText) parentView.findViewById(R.id.search);

        cartIcon = (ImageView) parentView.findViewById(R.id.shopcartitle);
    }

    private void initCategoryViews(View parentView) {

        allProductView = (TextView) parentView.findViewById(R.id.allproduct);

        // INVISIBLE rather than GONE keeps the entry's space, so the other labels do not shift.
        if ("AllProduct".equals(categoryName)) {
            allProductView.setVisibility(View.INVISIBLE);
        } else {
            allProductView.setVisibility(View.VISIBLE);

        }

        frameGlassView = (TextView) parentView.findViewById(R.id.frameglass);
        sunglassView = (TextView) parentView.findViewById(R.id.sunglass);
        contactLensView = (TextView) parentView.findViewById(R.id.contactlens);

        brandView = (TextView) parentView.findViewById(R.id.brand);

    }

    private void bindClicks() {

        allProductView.setOnClickListener(this);
        frameGlassView.setOnClickListener(this);
        sunglassView.setOnClickListener(this);
        contactLensView.setOnClickListener(this);
        brandView.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Category keys sent to the product list; CategoryHandler also uses them as keys into its
     * goodsByCategory cache.
     */
    private static final String FRAME_GLASS = "FRMAS", SUN_GLASS = "SUNGLASS", CONTACT_CLASS = "COSMETIC_CONTACT_LENSES";

    private void loadGlassBeans() {

        // Sends beanName=GLASSES, passing the fragment's handler and request code 1 for the reply.
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("beanName", "GLASSES");

        HttpRequester.getInstance(getActivity()).request("http://www.glasses.example/mobile/goods/getGlassBean",
                params, getHandler(), false, 1);
    }

    @Override
    public void onClick(View v) {
        // Each category case queues the change on the product list's handler before popping this
        // screen, so the list is updated by that handler's looper rather than inside this call.
        switch (v.getId()) {

            case R.id.allproduct:
                selectCategory("AllProduct");
                ((MainActivity) this.getActivity()).goBack();
                break;
            case R.id.frameglass:
                selectCategory(FRAME_GLASS);
                ((MainActivity) this.getActivity()).goBack();
                break;
            case R.id.sunglass:
                selectCategory(SUN_GLASS);
                ((MainActivity) this.getActivity()).goBack();
                break;
            case R.id.contactlens:
                selectCategory(CONTACT_CLASS);
                ((MainActivity) this.getActivity()).goBack();

                break;
        }
    }

    private void selectCategory(String category) {

        // Reaches the product list through MainActivity's productFragment field and casts it, so
        // that field must hold a ProductListFragment.
        ProductListFragment productListFragment = (ProductListFragment) ((MainActivity) getActivity()).productFragment;
        Message msg = new Message();
        msg.obj = category;
        // Must match the code CategoryHandler switches on; it ignores any other value.
        msg.what = 65557;
        productListFragment.categoryHandler.sendMessage(msg);
    }

    private class BackClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            ((MainActivity) getActivity()).goBack();
        }

    }

}
