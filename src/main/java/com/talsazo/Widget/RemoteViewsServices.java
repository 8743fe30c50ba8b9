/*
 * Widget service that creates a ShoppingListRemoteViewsFactory for each adapter request, passing
 * the application context and the request's intent.
 */
package com.talsazo.Widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class RemoteViewsServices extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ShoppingListRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
