/*
 * A single callback that fires when the user asks to retry.
 */
package com.dorsavan.limausa.Interface;

public interface OnRetryListener {
    void onRetryClicked();
}
