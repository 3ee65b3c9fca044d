/*
 * Tells a listener whether fetching data from the server finished or failed.
 */
package com.dorsavan.limausa.Interface;

public interface DataServiceListener {
    void onGetDataFromServerFinished();
    void onGetDataFromServerFailed();
}
