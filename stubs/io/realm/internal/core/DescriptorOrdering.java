// Stand-in for Realm's internal DescriptorOrdering: an empty ordering, so results keep the stored
// order, in the in-memory Realm stand-in (see README).
package io.realm.internal.core;

public class DescriptorOrdering {
    /** Realm's native handle of the ordering; none here. */
    public final long a = 0L;
}
