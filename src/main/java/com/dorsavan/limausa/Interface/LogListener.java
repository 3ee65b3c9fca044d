/*
 * A single callback that reports that a logging step has finished.
 */
package com.dorsavan.limausa.Interface;

public interface LogListener {
    void onLogFinished();
}
