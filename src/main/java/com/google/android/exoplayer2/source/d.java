/*
 * Supplies a media source factory on demand: get builds a new one each call by passing the stored
 * class and data source factory to DefaultMediaSourceFactory.newInstance.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

public final class d implements t6.k_2 {
    // Selects which of the merged suppliers runs.
    public final int f;
    public final Class j;
    public final DataSource.Factory k;

    public d(Class cls, DataSource.Factory factory, int i) {
        this.f = i;
        this.j = cls;
        this.k = factory;
    }

    @Override
    public final Object get() {
        int i = this.f;
        DataSource.Factory factory = this.k;
        Class cls = this.j;
        // Every value of f reaches the same newInstance call with the same arguments.
        switch (i) {
            case 0:
                return DefaultMediaSourceFactory.newInstance(cls, factory);
            default:
                return DefaultMediaSourceFactory.newInstance(cls, factory);
        }
    }
}
