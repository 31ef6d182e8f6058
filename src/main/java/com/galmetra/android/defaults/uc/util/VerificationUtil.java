/*
 * Draws a login captcha string into a new 200x70 bitmap on a light grey background. Each character
 * gets a random dark colour and a slightly jittered position, and three random lines are drawn
 * across the image. One shared instance holds the Random.
 */
package com.galmetra.android.defaults.uc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 登录验证码图片
 */
public class VerificationUtil {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static VerificationUtil sInstance;
    private final Random mRandom = new Random();

    /**
     * Creates the shared instance lazily; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized VerificationUtil getInstance() {
        if (sInstance == null) {
            sInstance = new VerificationUtil();
        }
        return sInstance;
    }

    /**
     * 把验证码逐字画在图上，字符位置、颜色随机，并加干扰线
     */
    public Bitmap createOpenBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xee, 0xee, 0xee));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        // Splits the width into length + 1 slots. For a 4-character code the step is 40, so x runs
        // from 20 to 29 for the first character and from 140 to 149 for the last, while y stays
        // between 44 and 53.
        float step = (float) WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f) + mRandom.nextInt(10),
                    HEIGHT * 0.7f + mRandom.nextInt(10) - 5, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH),
                    mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, which keeps text and lines darker than the 238 background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
