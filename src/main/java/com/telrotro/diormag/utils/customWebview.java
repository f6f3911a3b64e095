package com.telrotro.diormag.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its listener the height of its content each time its size changes.
 */
public class customWebview extends WebView {

    public interface onSizeCalcultedListener {
        void sizeCalculated(int height);
    }

    private onSizeCalcultedListener sizeListener;

    public customWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeListener(onSizeCalcultedListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (sizeListener != null) {
            sizeListener.sizeCalculated(h);
        }
    }
}
