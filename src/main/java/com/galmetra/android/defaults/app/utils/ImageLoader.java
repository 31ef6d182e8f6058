/*
 * Loads remote images into ImageViews through Glide and sends the current session id as the
 * elnsessionid header on every request. An empty URL sets the default resource directly without
 * starting a request. Otherwise the default resource serves as both placeholder and error image.
 * The Context and Fragment overloads differ only in which lifecycle Glide binds to. The round
 * variant decodes to a Bitmap and wraps it in a circular drawable.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 图片加载：带会话请求头，加载中与失败时显示默认图，没有地址时直接显示默认图
 */
public class ImageLoader {

    public static void setImageView(ImageView imageView, String url, int defaultResId, Context context) {
        load(Glide.with(context), imageView, url, defaultResId);
    }

    public static void setImageView(ImageView imageView, String url, int defaultResId, Fragment fragment) {
        // Binding to the fragment lets Glide pause and cancel the load with the fragment's
        // lifecycle.
        load(Glide.with(fragment), imageView, url, defaultResId);
    }

    /** 圆形图片 */
    public static void setRoundImageView(final ImageView imageView, String url, int defaultResId, Fragment fragment) {
        if (StringUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
            return;
        }
        // asBitmap is needed because the custom target receives a Bitmap to wrap in a circular
        // drawable.
        request(Glide.with(fragment), url).asBitmap().placeholder(defaultResId).error(defaultResId)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The view's resources supply the display density. setCircular crops to a
                        // circle whose diameter is the bitmap's shorter side.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    private static void load(RequestManager manager, ImageView imageView, String url, int defaultResId) {
        if (StringUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResId);
        } else {
            // The same resource covers both the loading and the failed states.
            request(manager, url).placeholder(defaultResId).error(defaultResId).into(imageView);
        }
    }

    private static DrawableTypeRequest<GlideUrl> request(RequestManager manager, String url) {
        // The session id is read when each request is built, so a request made before login or
        // logout carries the value current at that moment.
        return manager.load(new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("elnsessionid", MainApplication.getSessionId()).build()));
    }
}
