/*
 * Adds MyList's end operations to ArrayList by delegating to its index methods at 0 and size() -
 * 1.
 */
package com.evsatix.java.util;

import java.util.ArrayList;
import java.util.Collection;

public class MyArrayList extends ArrayList implements MyList {

    public MyArrayList() {
        super();
    }

    public MyArrayList(Collection c) {
        super(c);
    }

    public void addLast(Object o) {
        super.add(o);
    }

    public Object getFirst() {
        return super.get(0);
    }

    /**
     * On an empty list the index is -1, so this throws an IndexOutOfBoundsException; getFirst and
     * both removes fail likewise.
     */
    public Object getLast() {
        return super.get(size() - 1);
    }

    public Object removeFirst() {
        return super.remove(0);
    }

    public Object removeLast() {
        return super.remove(size() - 1);
    }
}
