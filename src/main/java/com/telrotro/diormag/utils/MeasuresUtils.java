package com.telrotro.diormag.utils;

import android.content.Context;

public class MeasuresUtils {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Square images count as portrait.
     */
    public static boolean isOrientationPortrait(int width, int height) {
        return height >= width;
    }

    public static int getImageWidthForFixedHeight(int width, int height, int fixedHeight) {
        return height == 0 ? fixedHeight : width * fixedHeight / height;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height an image of the given size takes when it fills ratio of the screen width, e.g. a
     * 1000 x 500 image at ratio 1 on a 1080 px screen is 540 px high. With keepHeight the image's
     * own height is kept.
     */
    public static int getFinalImageHeight(int width, int height, Context context, float ratio, boolean keepHeight) {
        if (keepHeight || width == 0) {
            return height;
        }
        return Math.round(getScreenWidth(context) * ratio * height / width);
    }
}
