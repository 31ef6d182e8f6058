/*
 * Personal center helpers: they build function page links and titles, start the camera, album and
 * crop screens from a fragment, open an image from a file path or content address, and upload an
 * image. The camera, album and crop launches use request codes 200, 300 and 500, which the calling
 * fragment must match when handling results. openImage is shared by the crop screen and the
 * upload, so both accept the same two address forms.
 */
package com.galmetra.android.defaults.me.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.ui.MeCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;
import rx.Observable;
import rx.functions.Func1;

/**
 * 个人中心：功能网页、拍照、相册、裁剪与图片上传
 */
public class MeUtil {

    /** 功能网页的相对链接 */
    public static String getFunctionLink(String function) {
        return "h5/me/" + function + ".html";
    }

    /** 功能标题，取字符串资源me_function_{function} */
    public static String getFunctionTitle(String function) {
        MainApplication app = MainApplication.getInstance();
        // getIdentifier returns 0 when no such string exists, and that becomes an empty title. For
        // example, function "x" looks up me_function_x.
        int resId = app.getResources().getIdentifier("me_function_" + function, "string", app.getPackageName());
        return resId == 0 ? "" : app.getString(resId);
    }

    /** 拍照保存到path，返回请求码200 */
    public void openCamera(Fragment fragment, String path) {
        // The authority is the package name plus .fileprovider, which must match a FileProvider
        // declared for the app. The write grant lets the camera app store its picture into that
        // Uri.
        Uri uri = FileProvider.getUriForFile(fragment.getContext(),
                fragment.getContext().getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, 200);
    }

    /** 系统相册，返回请求码300 */
    public void openSystemAlbum(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 300);
    }

    /** 裁剪图片（本地路径或content地址），返回请求码500 */
    public void openCropActivity(Fragment fragment, String imageUrl) {
        Intent intent = new Intent(fragment.getContext(), MeCropActivity.class);
        intent.putExtra(MeCropActivity.IMAGE_URL, imageUrl);
        fragment.startActivityForResult(intent, 500);
    }

    /** 相册选中的图片交给裁剪界面 */
    public void systemAlbumJumpToCropActivity(Fragment fragment, Intent data) {
        // The picked item's content address is passed on as a string, which openImage later
        // parses.
        openCropActivity(fragment, data.getData().toString());
    }

    /** 读取本地路径或content地址的图片 */
    public static InputStream openImage(String localFileUrl) throws IOException {
        Uri uri = Uri.parse(localFileUrl);
        // A string without a scheme, such as a plain absolute path, is read as a file. Anything
        // with a scheme goes through the content resolver.
        return uri.getScheme() == null ? new FileInputStream(localFileUrl)
                : MainApplication.getInstance().getContentResolver().openInputStream(uri);
    }

    /**
     * 上传本地图片，在订阅的线程读取文件
     */
    public Observable<List<FileUploadResult>> getFileResult(final String localFileUrl) {
        // fromCallable defers the file read until subscription, so the read runs on the
        // subscriber's scheduler and read errors arrive through onError.
        return Observable.fromCallable(new Callable<MultipartBody.Part>() {
            @Override
            public MultipartBody.Part call() throws Exception {
                BufferedSource source = Okio.buffer(Okio.source(openImage(localFileUrl)));
                byte[] bytes = source.readByteArray();
                source.close();
                // The form field is named file, and the last path segment of the address becomes
                // the filename.
                return MultipartBody.Part.createFormData("file", Uri.parse(localFileUrl).getLastPathSegment(),
                        RequestBody.create(MediaType.parse("image/*"), bytes));
            }
        }).flatMap(new Func1<MultipartBody.Part, Observable<List<FileUploadResult>>>() {
            @Override
            public Observable<List<FileUploadResult>> call(MultipartBody.Part part) {
                // flatMap sends the built part to the upload endpoint.
                return ServiceManager.getService(MeService.class).uploadFile(part);
            }
        });
    }
}
