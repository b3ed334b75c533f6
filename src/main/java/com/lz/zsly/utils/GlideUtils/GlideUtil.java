/*
 * Loads images into ImageViews with Glide using three transforms: circle crop, center crop plus
 * rounded corners at a fixed size, and a custom blur. Blur shrinks the bitmap by the sampling
 * factor, then box-blurs it in one horizontal and one vertical pass over an ARGB pixel array. Its
 * disk cache key includes the radius and sampling, so different settings are cached separately.
 */
package com.lz.zsly.utils.GlideUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/**
 * Image loading through Glide: circle, rounded and blurred.
 */
public class GlideUtil {
    public static void loadCircleBitmap(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadRoundBitmap(Context context, ImageView imageView, String url, int radius, int size) {
        loadRoundBitmap(context, imageView, url, radius, size, 0);
    }

    public static void loadRoundBitmap(Context context, ImageView imageView, String url, int radius, int size, int placeholder) {
        // Cropping runs before rounding, so the corners are cut on the cropped image, and
        // override(size) asks for a size by size result.
        Glide.with(context).load(url).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius))
                .override(size).placeholder(placeholder)).into(imageView);
    }

    /**
     * The image scaled down by sampling and box-blurred with the given radius.
     */
    public static void loadBitmapBlur(Context context, ImageView imageView, String url, int radius, int sampling) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new Blur(radius, sampling))).into(imageView);
    }

    private static class Blur extends BitmapTransformation {
        private final int mRadius;
        private final int mSampling;

        Blur(int radius, int sampling) {
            mRadius = radius;
            // A sampling below 1 becomes 1, which keeps the divisions in transform from dividing
            // by zero.
            mSampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // For example, 1080 by 720 with sampling 4 gives 270 by 180; max keeps a very small
            // image at least 1 pixel wide and high.
            int w = Math.max(1, toTransform.getWidth() / mSampling);
            int h = Math.max(1, toTransform.getHeight() / mSampling);
            // Copied as mutable ARGB_8888 so setPixels can write the blurred pixels back.
            Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // Horizontal pass: each of the h rows has w pixels, with a step of 1 and row starts w
            // apart.
            blur(pixels, w, h, 1, w);
            // Vertical pass over the same array: each of the w columns has h pixels, with a step
            // of w and column starts 1 apart.
            blur(pixels, h, w, w, 1);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        }

        /** One pass of a box blur along lines of the given length. */
        private void blur(int[] pixels, int length, int lines, int step, int lineStep) {
            // Each line is copied first so every average reads the values from before this pass,
            // not pixels already blurred on the same line.
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[l * lineStep + i * step];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window is clipped at the edges and n counts the pixels used, so with
                    // radius 2 the pixel at i=0 averages only indices 0 to 2 (n=3). Radius 0
                    // leaves each pixel unchanged.
                    for (int k = Math.max(0, i - mRadius); k <= Math.min(length - 1, i + mRadius); k++, n++) {
                        // The unsigned shift keeps alpha in 0 to 255 instead of turning negative
                        // for opaque pixels.
                        a += line[k] >>> 24;
                        r += (line[k] >> 16) & 0xff;
                        g += (line[k] >> 8) & 0xff;
                        b += line[k] & 0xff;
                    }
                    // Each channel is averaged separately with integer division, which rounds down
                    // before the ARGB value is packed again.
                    pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
                }
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Radius and sampling go into the key, so blurs with different settings never share a
            // cached entry.
            messageDigest.update(("blur" + mRadius + "/" + mSampling).getBytes());
        }
    }
}
