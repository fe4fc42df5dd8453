/*
 * Callback for an operation that ends with either a string result or an exception.
 */
package com.example.tvplusdos;

public interface StringResultCallback {
    void onSuccess(String result);
    void onError(Exception e);
}
