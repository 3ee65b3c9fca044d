/*
 * A single callback that reports that a job has completed.
 */
package com.dorsavan.limausa.Interface;

public interface OnFinishListener {
    void onJobFinished();
}
