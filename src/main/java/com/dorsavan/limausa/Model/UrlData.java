/*
 * Holds lists of backend and network-check URLs along with the time they were saved and how long
 * they stay valid. isTimeValid combines the two times to decide whether the stored lists are still
 * current.
 */
package com.dorsavan.limausa.Model;

import java.util.ArrayList;

public class UrlData {
    private ArrayList<String> backendUrls = new ArrayList<>();
    private ArrayList<String> checkNetUrls = new ArrayList<>();
    private long savingTime;
    private long validityPeriod;

    public UrlData(){

    }

    public ArrayList<String> getBackendUrls() {
        return backendUrls;
    }

    public void setBackendUrls(ArrayList<String> backendUrls) {
        this.backendUrls = backendUrls;
    }

    public ArrayList<String> getCheckNetUrls() {
        return checkNetUrls;
    }

    public void setCheckNetUrls(ArrayList<String> checkNetUrls) {
        this.checkNetUrls = checkNetUrls;
    }

    public long getSavingTime() {
        return savingTime;
    }

    public void setSavingTime(long savingTime) {
        this.savingTime = savingTime;
    }

    public long getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(long validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Valid strictly before savingTime plus validityPeriod, both in milliseconds. For example,
     * savingTime 1000 and validityPeriod 500 give true while the clock reads below 1500, and false
     * from 1500 on.
     */
    public boolean isTimeValid(){
        return savingTime + validityPeriod > System.currentTimeMillis();
    }
}
