package com.nf.event;

/**
 * A subscriber of an EventMgr track.
 */
public interface OnEventAction {
    void onEventAction(NFEvent event);

    /**
     * Answers EventMgr.getData. By default the event is handled as a push and there is no
     * answer.
     */
    default Object onEventData(NFEvent event) {
        onEventAction(event);
        return null;
    }
}
