// Stand-in for Google's data transport library: the priority of a logged event (see README).
package com.google.android.datatransport;

public enum Priority {
    VERY_LOW
}
