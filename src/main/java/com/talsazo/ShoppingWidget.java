package com.talsazo;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.talsazo.Activities.AddToListActivity;
import com.talsazo.Activities.SplashActivity;
import com.talsazo.Activities.ToDoListWidgetActivity;
import com.talsazo.Object.Storage;
import com.talsazo.Widget.RemoteViewsServices;

public class ShoppingWidget extends AppWidgetProvider {

    LinearLayout shoppingItems;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refresh the list contents of every widget instance
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, ShoppingWidget.class);
            // The list's adapter factory is asked to reload its data, so newly added items show
            // up.
            mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.widgetListView);
        }
        // The broadcast from sendRefreshBroadcast carries no widget id extra, so super does not
        // call onUpdate for it and only the list data reloads. System update broadcasts include
        // the ids and do reach onUpdate.
        super.onReceive(context, intent);
    }

    public static void sendRefreshBroadcast(Context context) {
        Storage.setLocale(context);
        // now send broadcast
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The explicit component makes this provider the only receiver of the broadcast.
        intent.setComponent(new ComponentName(context, ShoppingWidget.class));
        context.sendBroadcast(intent);
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        context.getString(R.string.appwidget_text);
        // Construct the RemoteViews object

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.shopping_widget);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {



            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.shopping_widget);



            Intent addToListActivity = new Intent(context, AddToListActivity.class);
            addToListActivity.putExtra("shoppingList", "shoppingList");
            // PendingIntents match on intent and request code, not on extras, so every widget
            // instance shares this one.
            views.setOnClickPendingIntent(R.id.add_to_list_button, PendingIntent.getActivity(context, 0, addToListActivity, PendingIntent.FLAG_MUTABLE));
            Intent intent = new Intent(context, RemoteViewsServices.class);
            views.setRemoteAdapter(R.id.widgetListView, intent);
            Intent splash_intent = new Intent(context, SplashActivity.class);

            PendingIntent pendingIntent = TaskStackBuilder.create(context)
                    // add the intent, that starts the Activity to the stack
                    .addNextIntentWithParentStack(splash_intent)
                    .getPendingIntent(0, PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.widgetTitleLabel, pendingIntent);
            views.setOnClickPendingIntent(R.id.app_icon, pendingIntent);

            Intent clickIntentTemplate = new Intent(context, ToDoListWidgetActivity.class);

            PendingIntent clickPendingIntentTemplate = PendingIntent.getActivity(context, 0, clickIntentTemplate, PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.widgetListView, clickPendingIntentTemplate);


            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
