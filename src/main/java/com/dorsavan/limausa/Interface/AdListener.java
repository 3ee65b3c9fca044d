/*
 * Callbacks for each stage of one ad's life: loading, load failure, showing, dismissal, timeout
 * and clicks, each given the AdItem involved.
 */
package com.dorsavan.limausa.Interface;

import com.dorsavan.limausa.Ads.AdItem;

public interface AdListener {
    void OnAdLoaded(AdItem ad);

    void OnAdFailedToLoad(AdItem ad);

    void OnAdShowed(AdItem ad);

    void OnAdDismissed(AdItem ad);

    void OnAdTimeout(AdItem ad);

    void OnAdClicked(AdItem ad);
}
