/*
 * Runnable that delivers one load event to a MediaSourceEventListener. It stores the dispatcher,
 * listener, load info and media data, and run uses f to choose which static EventDispatcher
 * callback receives them.
 */
package com.google.android.exoplayer2.source;

public final class i_2 implements Runnable {
    // Selects which of the merged event callbacks runs.
    public final int f;
    public final MediaSourceEventListener.EventDispatcher j;
    public final MediaSourceEventListener k;
    public final LoadEventInfo l;
    public final MediaLoadData m;

    /**
     * The selector comes last in the argument list; every argument is stored unchanged for run.
     */
    public i_2(MediaSourceEventListener.EventDispatcher eventDispatcher, MediaSourceEventListener mediaSourceEventListener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.f = i;
        this.j = eventDispatcher;
        this.k = mediaSourceEventListener;
        this.l = loadEventInfo;
        this.m = mediaLoadData;
    }

    @Override
    public final void run() {
        // Fields are read into locals first; each branch passes them in the order dispatcher,
        // listener, load info, media data.
        int i = this.f;
        MediaSourceEventListener mediaSourceEventListener = this.k;
        MediaSourceEventListener.EventDispatcher eventDispatcher = this.j;
        MediaLoadData mediaLoadData = this.m;
        LoadEventInfo loadEventInfo = this.l;
        // An f of 0 calls EventDispatcher.e; any other value, not only 1, falls through to
        // EventDispatcher.f with the same four arguments.
        switch (i) {
            case 0:
                MediaSourceEventListener.EventDispatcher.e(eventDispatcher, mediaSourceEventListener, loadEventInfo, mediaLoadData);
                return;
            default:
                MediaSourceEventListener.EventDispatcher.f(eventDispatcher, mediaSourceEventListener, loadEventInfo, mediaLoadData);
                return;
        }
    }
}
