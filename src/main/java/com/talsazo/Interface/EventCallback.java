/*
 * Generic callback notified with a single value describing an event.
 */
package com.talsazo.Interface;

public interface EventCallback <T>{
   public void onEvent(T eventType);
}
