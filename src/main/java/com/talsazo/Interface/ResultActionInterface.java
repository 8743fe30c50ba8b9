/*
 * Completion callback with two forms, one carrying a Boolean outcome and one without.
 */
package com.talsazo.Interface;

public interface ResultActionInterface {
    public void onResult(Boolean result);
    public void onResult();
}
