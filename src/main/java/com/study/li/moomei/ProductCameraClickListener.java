/*
 * Opens the system camera from the product detail screen and has it write the picture to a new
 * timestamp-named PNG under the photo directory. That path is recorded on the activity for
 * handling the result.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.study.li.moomei.util.DateUtil;
import com.study.li.moomei.util.PathUtil;

import java.io.File;

class ProductCameraClickListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    ProductCameraClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 从相机拍摄
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored on the activity before launch so it can still be read when the result
        // for request code 502 arrives.
        activity.photoPath = PathUtil.getPhotoDir() + DateUtil.currentTimestamp() + ".png";
        // The directory has to exist before the camera can write the output file there.
        new File(PathUtil.getPhotoDir()).mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.photoPath)));
        activity.startActivityForResult(intent, 502);
    }
}
