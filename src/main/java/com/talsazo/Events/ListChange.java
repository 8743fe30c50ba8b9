/*
 * Holds listeners for shopping-list changes. Unlike the other event classes, callEvents calls
 * every registered listener, including ones whose page matches the given name.
 */
package com.talsazo.Events;

import com.talsazo.Interface.EventCallback;
import com.talsazo.Object.PageEventCallback;

import java.util.ArrayList;

public class ListChange {

    static ArrayList<PageEventCallback> callbacks;


    public static void registerEvent(EventCallback<String> callback, String page){
        if(callbacks == null){
            callbacks = new ArrayList<>();

        }
        callbacks.add(new PageEventCallback(page,callback));
    }

    public static void callEvents(String page){
            for (PageEventCallback callback : callbacks){
                    // No page filter: the page name is only passed on, so the page that made the
                    // change is notified as well.
                    callback.getCallBack().onEvent(page);
            }
    }
}
