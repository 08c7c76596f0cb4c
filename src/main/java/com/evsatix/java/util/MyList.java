/*
 * Extends List with operations on its first and last elements.
 */
package com.evsatix.java.util;

import java.util.List;

public interface MyList extends List {

    void addLast(Object o);

    Object getFirst();

    Object getLast();

    Object removeFirst();

    Object removeLast();
}
