/*
 * Shows the user's try-on photos from the try-image directory, newest first and three per list
 * row, and gives a logged-in user a chooser to scan a QR code or take a new photo. onCreateView
 * wires the nav bar, swipe layout and list, then fetches try goods from the server only when
 * MessageStore holds none; the reply arrives in onMessage with code 4105 and is saved to the
 * store. onResume and a confirmed photo preview (request 102) re-read the directory through
 * loadImageFiles, which fills imagePaths, and showImages passes it to the single PhotoGridAdapter.
 * A camera result (101) opens TryActivity with the path saved by captureImage, and a scan result
 * (112) opens a product or a web link.
 */
package com.study.li.moomei.fashion;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.qr_codescan.MipcaActivityCapture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.BaseFragment;
import com.study.li.moomei.CheckPhotoActivity;
import com.study.li.moomei.LoginActivity;
import com.study.li.moomei.ProductDetailActivity;
import com.study.li.moomei.R;
import com.study.li.moomei.TryActivity;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.http.MessageStore;
import com.study.li.moomei.model.TryGoods;
import com.study.li.moomei.model.TryHistory;
import com.study.li.moomei.util.DateUtil;
import com.study.li.moomei.util.ImageOptions;
import com.study.li.moomei.util.NumberUtil;
import com.study.li.moomei.util.PathUtil;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalActivity;

import org.json.JSONObject;

public class TryFragment extends BaseFragment {

    /**
     * Created on the first showImages call and reused afterwards; null until then.
     */
    private PhotoGridAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;

    private CustomDialog loadingDialog;

    private ArrayList<TryHistory> tryHistories = null;
    /**
     * Bare file names inside the try-image directory, newest first; null when the directory cannot
     * be listed.
     */
    private String[] imagePaths;
    /**
     * Output file chosen by captureImage and read back when the camera returns with request code
     * 101.
     */
    private String photoPath;

    private NavBar navBar;

    private ImageView hintImage;//提示添加照片的图片

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tryfragment, null); // 初始化界面布局
        FinalActivity.initInjectedView(getActivity(), rootView); // 初始化注释的控件

        // initNavBar must run before initRightClick attaches its listener. initSwipeRefresh must
        // find hintImage and swipeRefresh before the first showImages call, which happens in
        // onResume after this method returns.
        initNavBar(rootView);

        initSwipeRefresh(rootView);
        initRightClick();
        initListView(rootView);

        // Requests from the server only when the stored try-goods list is empty.
        loadTryHistory();

        return rootView;
    }

    private void initNavBar(View parent) {
        navBar = (NavBar) parent.findViewById(R.id.navbar);
        navBar.initStyle();
        navBar.settTitleName(R.string.dotry);
    }

    /**
     * Creates the dialog lazily and reuses it. Hiding does nothing when the dialog was never
     * created or is already dismissed.
     */
    private void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new CustomDialog(getActivity(), true);
            }
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match those used by captureImage (101), the preview listeners (102) and
        // the QR scanner listener (112).
        if (requestCode == 101) {//拍照
            if (resultCode == Activity.RESULT_OK) {
                //打开试一试设置
                openTryActivity();
            }
        } else if (requestCode == 102) {//预览照片
            if (resultCode == Activity.RESULT_OK) {
                loadImageFiles();
                showImages(imagePaths);
            }
        } else if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                //显示扫描到的内容
                Intent intent = new Intent();
                String result = bundle.getString("result");
                if (!TextUtils.isEmpty(result)) {
                    String productId = result.substring(result.lastIndexOf("/") + 1, result.length());
                    // 九位以内的数字才可能是商品id，否则按网页链接打开
                    if (NumberUtil.isNumeric(productId) && productId.length() < 10) {
                        // At most nine digits always fit in an int, so Integer.valueOf cannot
                        // overflow here.
                        int id = Integer.valueOf(productId).intValue();
                        openProductDetail(id);
                    } else if (result.startsWith("http://") || result.startsWith("https://")) {
                        intent.setData(Uri.parse(result));
                        // If no activity can handle the link, the failure is only printed.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新照片
        loadImageFiles();
        showImages(imagePaths);
    }

    /**
     * A null array keeps the adapter's previous paths but still refreshes it, while the empty
     * state below is decided from the argument alone.
     */
    private void showImages(String[] imagePaths) {
        if (adapter == null) {
            adapter = new PhotoGridAdapter(imagePaths);
            listView.setAdapter(adapter);
        } else {
            if (imagePaths != null) {
                adapter.setPaths(imagePaths);
            }
            adapter.notifyDataSetChanged();
        }

        // With at least one photo the swipe layout is shown; otherwise the hint image replaces it.
        if (imagePaths != null && imagePaths.length > 0) {
            swipeRefresh.setVisibility(View.VISIBLE);
            hintImage.setVisibility(View.GONE);
        } else {
            swipeRefresh.setVisibility(View.GONE);
            hintImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // The loading dialog is hidden for every message, before the code is checked.
        showLoading(false);

        switch (msg.what) {

            case 4105:
                JSONObject result = (JSONObject) msg.obj;

                // Only res == 1 with a non-empty goods list is stored. Any other result shows the
                // nogoodsfail toast and returns.
                if (result.optInt("res") == 1) {
                    // TryGoodsListToken carries the List<TryGoods> type to Gson, which builds an
                    // ArrayList for a List target, matching the declared variable.
                    ArrayList<TryGoods> tryGoodsList =
                            new Gson().fromJson(result.optString("data"),
                                    new TryGoodsListToken().getType());
                    if (tryGoodsList != null && !tryGoodsList.isEmpty()) {
                        // The saved list is what loadTryHistory checks later, so later creations
                        // of this fragment skip the request.
                        MessageStore store = MessageStore.getInstance(getActivity().getApplication());
                        store.saveTryGoods(tryGoodsList);
                    } else {
                        ToastUtil.showToastRes(getActivity(), R.string.nogoodsfail);
                        return;
                    }
                } else {
                    ToastUtil.showToastRes(getActivity(), R.string.nogoodsfail);
                    return;
                }
                break;
        }

    }

    private void initRightClick() {
        // The right nav button opens either the chooser or the login screen; see
        // TryRightClickListener.
        navBar.setRightClick(new TryRightClickListener());
    }

    /**
     * Relies on captureImage having set photoPath before the camera was launched.
     */
    private void openTryActivity() {
        Intent intent = new Intent(getActivity(), TryActivity.class);

        intent.putExtra("filepath", this.photoPath);
        startActivity(intent);
    }

    private void initSwipeRefresh(View parent) {
        hintImage = (ImageView) parent.findViewById(R.id.hintimage);
        swipeRefresh = (SwipeRefreshLayout) parent.findViewById(R.id.swipe);
        // Pull-to-refresh is turned off; showImages toggles this layout's visibility instead.
        swipeRefresh.setEnabled(false);
        //设置刷新圈的颜色
        swipeRefresh.setColorSchemeResources(R.color.gplus_color_3,
                R.color.gplus_color_1, R.color.gplus_color_2,
                R.color.gplus_color_4);
    }

    private void loadTryHistory() {
        MessageStore messageStore = MessageStore.getInstance(application);

        List<TryGoods> goodsList = messageStore.getTryGoods();

        // A null or empty store triggers one request with code 4105. The loading dialog stays up
        // until onMessage receives a message.
        if (goodsList == null || goodsList.size() == 0) {
            showLoading(true);
            HttpRequester.getInstance(getActivity()).request("http://www.glasses.example/mobile/goods/getData",
                    null, getHandler(), false, 4105);
        }
    }

    /**
     * Asks the camera app to write the full-size image to a file named by the current timestamp
     * plus ".png" under the capture directory; the result returns with request code 101.
     */
    final void captureImage() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Kept in a field because the camera result arrives in a separate callback that needs this
        // path.
        photoPath = PathUtil.getCapturePath() + DateUtil.currentTimestamp() + ".png";

        File takePicturePath = new File(PathUtil.getCapturePath());
        // Created before the camera starts so that the output file's parent directory exists.
        takePicturePath.mkdirs();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, 101);

    }

    /**
     * Builds a dialog from dialog_choose_try with four actions. Each listener holds the dialog so
     * it can dismiss it after acting.
     */
    final void showChooseDialog() {
        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_choose_try, null);
        final CustomDialog dialog = new CustomDialog(getActivity(), dialogView);

        TextView qrCodeView = (TextView) dialogView.findViewById(R.id.qrcode);
        qrCodeView.setOnClickListener(new QrCodeClickListener(dialog));

        TextView customView = (TextView) dialogView.findViewById(R.id.boy);
        customView.setOnClickListener(new CustomTryClickListener(dialog));

        TextView cameraView = (TextView) dialogView.findViewById(R.id.girl);
        cameraView.setOnClickListener(new CameraClickListener(dialog));

        Button cancel = (Button) dialogView.findViewById(R.id.btn_custom_dialog_cancel);
        cancel.setOnClickListener(new CancelClickListener(dialog));

        dialog.show();

    }

    /**
     * Starts the scanner with request code 112; onActivityResult parses its "result" extra.
     */
    private class QrCodeClickListener implements OnClickListener {

        private final CustomDialog dialog;

        QrCodeClickListener(CustomDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MipcaActivityCapture.class);
            // If a scanner instance already exists in the task, the activities above it are
            // cleared instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 112);
            dialog.dismiss();
        }
    }

    private class CustomTryClickListener implements OnClickListener {

        private final CustomDialog dialog;

        CustomTryClickListener(CustomDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            onCustomClick();
            dialog.dismiss();
        }
    }

    /**
     * Starts the camera capture first, then closes the chooser.
     */
    private class CameraClickListener implements OnClickListener {

        private final CustomDialog dialog;

        CameraClickListener(CustomDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            captureImage();
            dialog.dismiss();
        }
    }

    final void onCustomClick() {

    }

    private class CancelClickListener implements OnClickListener {

        private final CustomDialog dialog;

        CancelClickListener(CustomDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    private void initListView(View parent) {
        listView = (ListView) parent.findViewById(R.id.listview);

    }

    /**
     * Re-reads the try-image directory into the imagePaths field and returns that same array.
     */
    private String[] loadImageFiles() {
        File file = new File(PathUtil.getTryImagePath());
        imagePaths = file.list();
        // 目录不存在时 list() 返回 null
        int count = imagePaths == null ? 0 : imagePaths.length;

        //首尾交换，显示最近拍照的
        String tempPath;
        if (count > 0) {
            // list() 不保证顺序，先按保存时间从旧到新排列
            Arrays.sort(imagePaths, new PhotoTimeComparator(file));
            // Reversing the oldest-first order puts the newest photo at index 0. Example: modified
            // times a=1, b=3, c=2 sort to a, c, b; with count 3 the loop runs once and swaps
            // indexes 0 and 2, giving b, c, a, while the middle entry stays put.
            for (int i = 0; i < count / 2; i++) {
                tempPath = imagePaths[i];
                imagePaths[i] = imagePaths[count - 1 - i];
                imagePaths[count - 1 - i] = tempPath;
            }
        }

        return imagePaths;
    }

    /**
     * Each list row shows up to three photos, so row r holds paths 3r, 3r+1 and 3r+2.
     */
    class PhotoGridAdapter extends BaseAdapter {

        /**
         * File names relative to the try-image directory; when null, the list has no rows.
         */
        private String[] paths;

        PhotoGridAdapter(String[] paths) {
            this.paths = paths;
        }

        public void setPaths(String[] paths) {
            this.paths = paths;
        }

        private final int TYPE_LAYOUT_A = 0;
        private final int TYPE_LAYOUT_B = 1;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Even rows use fulllist_adapter and odd rows use fulllist_adapter2. Declaring two
            // view types keeps ListView from recycling a row of one layout into the other.
            return position % 2 == 0 ? TYPE_LAYOUT_A : TYPE_LAYOUT_B;
        }

        @Override
        public boolean isEmpty() {
            return super.isEmpty();
        }

        @Override
        public int getCount() {
            if (paths != null) {
                // Ceiling of length / 3: 7 photos give 7/3 = 2 plus 1 for the remainder, so 3
                // rows; 6 photos give exactly 2.
                return paths.length / 3 + (paths.length % 3 == 0 ? 0 : 1);
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are built from paths directly in getView, so no item object is exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PhotoViewHolder viewHolder = null;
            // A new row inflates the layout for its type and caches the three ImageViews in a
            // holder tag; a recycled row reuses that holder.
            if (convertView == null) {

                switch (getItemViewType(position)) {
                    case TYPE_LAYOUT_A:
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.fulllist_adapter, null);
                        break;
                    case TYPE_LAYOUT_B:
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.fulllist_adapter2, null);
                        break;
                    default:
                        break;
                }

                viewHolder = new PhotoViewHolder();

                viewHolder.firstImage = (ImageView) convertView.findViewById(R.id.pic1);
                viewHolder.secondImage = (ImageView) convertView.findViewById(R.id.pic2);
                viewHolder.thirdImage = (ImageView) convertView.findViewById(R.id.pic3);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PhotoViewHolder) convertView.getTag();
            }

            // position is below getCount, so index 3 × position is inside the array and the first
            // slot needs no bounds check.
            int pathPosition = position * 3;
            String imagePath = PathUtil.getTryImagePath() + paths[pathPosition];

            // The image loader needs a scheme-prefixed URI, so the local path is wrapped as a file
            // URI; the click listener gets the plain path.
            String imageUrl = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(imagePath);
            ImageLoader.getInstance().displayImage(imageUrl,
                    viewHolder.firstImage, ImageOptions.getOptionsWithPlaceholder());
            viewHolder.firstImage.setOnClickListener(new PhotoPreviewClickListener(imagePath));

            // Slots past the end are set to INVISIBLE rather than GONE, keeping the row's layout.
            // With 7 photos, row 2 starts at index 6; index 7 is past the last index 6, so the
            // second and third slots are hidden.
            if ((pathPosition + 1) <= paths.length - 1) {
                // Reset to VISIBLE because a recycled row may have had this slot hidden.
                viewHolder.secondImage.setVisibility(View.VISIBLE);
                imagePath = PathUtil.getTryImagePath() + paths[pathPosition + 1];
                imageUrl = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(imagePath);
                ImageLoader.getInstance().displayImage(imageUrl,
                        viewHolder.secondImage, ImageOptions.getOptionsWithPlaceholder());
                viewHolder.secondImage.setOnClickListener(new ThumbPreviewClickListener(imagePath));

            } else {
                viewHolder.secondImage.setVisibility(View.INVISIBLE);
            }

            if ((pathPosition + 2) <= paths.length - 1) {
                viewHolder.thirdImage.setVisibility(View.VISIBLE);
                imagePath = PathUtil.getTryImagePath() + paths[pathPosition + 2];
                imageUrl = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(imagePath);
                ImageLoader.getInstance().displayImage(imageUrl,
                        viewHolder.thirdImage, ImageOptions.getOptionsWithPlaceholder());
                viewHolder.thirdImage.setOnClickListener(new ThirdPreviewClickListener(imagePath));

            } else {
                viewHolder.thirdImage.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * The three preview listeners behave the same way. Each opens CheckPhotoActivity with the
         * plain file path under "URL" and request code 102, and a RESULT_OK from it makes
         * onActivityResult reload the directory.
         */
        private class PhotoPreviewClickListener implements
                OnClickListener {
            private final String url;

            PhotoPreviewClickListener(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CheckPhotoActivity.class);
                intent.putExtra("URL", url);
                startActivityForResult(intent, 102);
            }
        }

        private class ThumbPreviewClickListener implements
                OnClickListener {

            private final String url;

            ThumbPreviewClickListener(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), CheckPhotoActivity.class);
                intent.putExtra("URL", url);
                startActivityForResult(intent, 102);
            }
        }

        private class ThirdPreviewClickListener implements
                OnClickListener {

            private final String url;

            ThirdPreviewClickListener(String url) {
                this.url = url;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CheckPhotoActivity.class);
                intent.putExtra("URL", url);
                startActivityForResult(intent, 102);
            }
        }
    }


    /**
     * Orders names by the lastModified time of the file inside dir, oldest first. A file that no
     * longer exists reports 0 and sorts first.
     */
    private static class PhotoTimeComparator implements Comparator<String> {
        final File dir;

        PhotoTimeComparator(File dir) {
            this.dir = dir;
        }

        @Override
        public int compare(String lhs, String rhs) {
            long left = new File(dir, lhs).lastModified();
            long right = new File(dir, rhs).lastModified();
            // A three-way comparison avoids casting a long difference to int, which could flip its
            // sign.
            return left < right ? -1 : (left == right ? 0 : 1);
        }
    }

    private class PhotoViewHolder {
        private ImageView firstImage;
        private ImageView secondImage;
        private ImageView thirdImage;
    }

    /**
     * The product id is sent as an int extra under "productId".
     */
    private void openProductDetail(int productId) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        startActivity(intent);
    }

    /**
     * Subclassing TypeToken captures List<TryGoods> so Gson keeps the element type at runtime.
     */
    class TryGoodsListToken extends TypeToken<List<TryGoods>> {
    }


    class TryRightClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // When the application holds a customer, the chooser opens; without one, LoginActivity
            // starts instead.
            if (application.getCustomer() != null) {

                showChooseDialog();
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);

            }

        }

    }

}
