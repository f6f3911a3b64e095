/*
 * Gives the widget list a DiorWidgetListProvider built from the binding intent and the application
 * context.
 */
package com.telrotro.diormag.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class DiorWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DiorWidgetListProvider(getApplicationContext(), intent);
    }
}
