/*
 * Generic callback reporting a success flag together with a typed payload.
 */
package com.talsazo.Interface;

public interface ApiCallback<T> {
     public void onResult(Boolean result,T data);
}
