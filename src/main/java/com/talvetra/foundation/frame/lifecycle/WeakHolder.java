package com.talvetra.foundation.frame.lifecycle;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A WeakReference whose equals compares referents by identity, so two holders of the same object
 * are equal.
 */
public class WeakHolder<T> extends WeakReference<T> {
    // taken from the referent, so holders of one object land in the same hash bucket
    private final int hash;

    public WeakHolder(T referent) {
        super(referent);
        hash = System.identityHashCode(referent);
    }

    public WeakHolder(T referent, ReferenceQueue<? super T> q) {
        super(referent, q);
        hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    // Holders are equal when they refer to the same object; cleared holders compare by hash code.
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        WeakHolder<?> old = (WeakHolder<?>)o;
        if (this.get() == null && old.get() == null) {
            return this.hashCode() == old.hashCode();
        }
        return this.get() == old.get();
    }
}
