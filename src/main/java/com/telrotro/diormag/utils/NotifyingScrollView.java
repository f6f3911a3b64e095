package com.telrotro.diormag.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around an article page's header and text.
 */
public class NotifyingScrollView extends ScrollView {

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
