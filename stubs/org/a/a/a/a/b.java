/* Stand-in for the file comparators, handed on to commons-io. */
package org.a.a.a.a;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.Comparator;

public class b {
    /** Newest first. */
    public static final Comparator<File> b = LastModifiedFileComparator.LASTMODIFIED_REVERSE;
}
