package com.talsazo.Events;

import com.talsazo.Interface.EventCallback;
import com.talsazo.Object.PageEventCallback;

import java.util.ArrayList;

/**
 * Holds page listeners for download changes and notifies each one whose page differs from the
 * caller's page.
 */
public class DownloadChange {

    /**
     * Created on the first registerEvent call.
     */
    static ArrayList<PageEventCallback> callbacks;


    public static void registerEvent(EventCallback<String> callback, String page){
        if(callbacks == null){
            callbacks = new ArrayList<>();

        }
        callbacks.add(new PageEventCallback(page,callback));
    }

    /**
     * Listeners are called in registration order, and a listener whose page name equals the
     * caller's is skipped.
     */
    public static void callEvents(String page){
        for (PageEventCallback callback : callbacks){
            if(!callback.getPageName().equals(page)) {
                callback.getCallBack().onEvent(page);
            }
        }
    }
}
