// Stand-in for the Wearable data layer's MessageEvent; the product sends no messages, so none arrive.
package com.google.android.gms.wearable;

public final class MessageEvent {

    private MessageEvent() {
    }
}
