/*
 * On every widget update broadcast, after the superclass call, starts WidgetService without
 * passing the widget ids, leaving the view rebuild to the service.
 */
package com.brivilix.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面小部件：每次更新都交给 WidgetService 重建视图
 */
public class MyAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, WidgetService.class));
	}
}
