package com.nf.pay;

import com.nf.adapter.NFBaseAdapter;

/**
 * Base of a pay adapter (Google Play billing ...): buy by pay id, report the valid subscriptions.
 */
public abstract class PayBase extends NFBaseAdapter {

    /**
     * Starts the purchase of the product configured under payId.
     */
    public abstract void launchPayById(int payId);

    /**
     * Reports the valid subscriptions to the listener.
     */
    public abstract void Report_Pay_Valid_List();

    public void Request_Pay(int payId) {
        launchPayById(payId);
    }

    public void Retry_Pay(int payId) {
        launchPayById(payId);
    }

    public void checkSubscribeState() {
        Report_Pay_Valid_List();
    }
}
