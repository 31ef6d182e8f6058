/*
 * Shows an image given by a file path or content address. On confirm it cuts the largest centered
 * square from the image, writes it as a PNG to the image disk cache and returns the file path to
 * the caller. The album and camera buttons return without cropping and only tell the caller which
 * source to reopen. Every result is sent with RESULT_OK, so the caller tells the cases apart by
 * which extra is set.
 */
package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.me.util.MeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * 图片裁剪：取图片中间的正方形，确定时返回裁剪后的图片路径（MODIFY_PORTRAIT），
 * 也可重新选择相册或重新拍照（RETURN_TYPE）
 */
public class MeCropActivity extends BaseAppCompatActivity implements View.OnClickListener {
    public static final String IMAGE_URL = "IMAGE_URL";

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_crop_activity);
        try {
            InputStream in = MeUtil.openImage(getIntent().getStringExtra(IMAGE_URL));
            // Any failure to open or decode leaves mBitmap null. The screen then shows no image,
            // and the confirm button only shows an error toast.
            mBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            mBitmap = null;
        }
        ((ImageView) findViewById(R.id.me_crop_image)).setImageBitmap(mBitmap);
        findViewById(R.id.me_crop_ok_btn).setOnClickListener(this);
        findViewById(R.id.me_crop_album_btn).setOnClickListener(this);
        findViewById(R.id.me_crop_camera_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        if (v.getId() == R.id.me_crop_album_btn) {
            data.putExtra("RETURN_TYPE", "SYSTEM_ALBUM");
        } else if (v.getId() == R.id.me_crop_camera_btn) {
            data.putExtra("RETURN_TYPE", "CAMERA");
        } else if (mBitmap == null) {
            ActivityUtils.showShortToast(this, R.string.me_crop_image_error);
            return;
        } else {
            // The side is the shorter edge, and the offsets center the square. For example, a
            // 400x300 image gives size 300, an x offset of (400-300)/2 = 50 and a y offset of 0.
            int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2,
                    (mBitmap.getHeight() - size) / 2, size, size);
            // A random UUID name gives each crop its own file in the cache directory.
            File file = new File(AppPathUtil.getImageDiskCacheDir(this), UUID.randomUUID() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                square.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                ActivityUtils.showShortToast(this, R.string.me_crop_image_error);
                return;
            }
            data.putExtra("MODIFY_PORTRAIT", file.getPath());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
