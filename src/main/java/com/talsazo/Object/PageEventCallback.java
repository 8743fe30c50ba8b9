/*
 * Pairs a page name with a String event callback, so a listener can be stored together with the
 * page it belongs to. Both fields are plain mutable references with getters and setters.
 */
package com.talsazo.Object;

import com.talsazo.Interface.EventCallback;

public class PageEventCallback {
   private String pageName;
   private EventCallback<String> callBack;

    public PageEventCallback(String pageName, EventCallback<String> callBack) {
        this.pageName = pageName;
        this.callBack = callBack;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public EventCallback<String> getCallBack() {
        return callBack;
    }

    public void setCallBack(EventCallback<String> callBack) {
        this.callBack = callBack;
    }
}
