package com.evsatix.java.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helper class for java.util.Collections.
 * Mainly arrays.
 * <br/><br/>
 * <b>Client:</b>
 * any java application.
 */
public class Collections_HC {

    /**
     * Helper method to update the value of a map.
     */
    public static void updateMapValue(Map m, Object key, Object value) {
        // Removing first makes a LinkedHashMap move the key to the end of insertion order; a plain
        // put keeps its old position.
        if (m.containsKey(key)) {
            m.remove(key);
        }
        m.put(key, value);
    }

    /**
     * Helper method to get the list of all members of a sub list.
     * <br/><br/>
     * <b>Note:</b> The call has to be done like below.<br/>
     * <blockquote><pre>
     * List newList = new ArrayList();
     * getCompleteList(oldList, newList);
     * </pre></blockquote><p>
     * @param  listSrc  Source list to collect all elements from.
     * @param  listDest Destination list (will be the output)
     * @return List     The destination list filled with elements of the source list.
    */
    public static List getCompleteList(List listSrc, List listDest) {
        // Flattens nested lists at any depth and appends to listDest after its existing contents.
        // [1,[2,[3]],4] appends 1,2,3,4. A list that contains itself recurses without end.
        Object item = null;
        Iterator it = listSrc.iterator();
        while (it.hasNext()) {
            item = it.next();
            if (item instanceof List) {
                getCompleteList((List) item, listDest);
            } else {
                listDest.add(item);
            }
        }
        return listDest;
    }

    /**
     * Helper method to get the list of all members of a sub list.
     * <br/><br/>
     * <b>Note:</b> The call has to be done like below.<br/>
     * <blockquote><pre>
     * Object[] newArray = new Object[0]
     * getCompleteObjectArray(oldArray, newArray);
     * </pre></blockquote><p>
     * @param  arraySrc  Source array to collect all elements from.
     * @param  arrayDest Destination array (will be the output)
     * @return Object[]     The destination array filled with elements of the source array.
    */
    public static Object[] getCompleteObjectArray(Object[] arraySrc, Object[] arrayDest) {
        // arrayDest's elements come first, followed by the flattened source; a new array is
        // returned and arrayDest is unchanged. Nested Object[] elements are not Lists and stay
        // unflattened.
        return getCompleteList(Arrays.asList(arraySrc), new ArrayList(Arrays.asList(arrayDest))).toArray();
    }

    //PRINT
    public static void toString(String prefix, Collection c) {
        System.out.println(Collections_HC.asString(prefix, c));
    }

    /**
     * Elements follow the header with no separator: prefix "p" and [1,2] give "------- p
     * --------12".
     */
    public static String asString(String prefix, Collection c) {
        String out = "";
        Iterator it = c.iterator();
        out += "------- " + prefix + " --------";
        while (it.hasNext()) {
            out += it.next();
        }
        return out;
    }

    public static void toString(Collection c) {
        toString("", c);
    }

    public static String asString(Collection c) {
        return asString("", c);
    }

    public static void toString(Object[] array) {
        toString("", array);
    }

    public static String asString(Object[] array) {
        return asString("", array);
    }

    /**
     * Unlike asString, this prints one element per line.
     */
    public static void toString(String prefix, Object[] array) {
        System.out.println("------- " + prefix + " --------");
        for (int i = 0; i < array.length; i++) {
            System.out.println(array[i]);
        }
    }

    public static String asString(String prefix, Object[] array) {
        String out = "------- " + prefix + " --------";
        for (int i = 0; i < array.length; i++) {
            out += array[i];
        }
        return out;
    }

    public static void toString(String prefix, int[] array) {
        System.out.println("------- " + prefix + " --------");
        for (int i = 0; i < array.length; i++) {
            System.out.println(array[i]);
        }
    }

    public static void toString(int[] array) {
        toString("", array);
    }

    /**
     * Bytes are signed, so (byte)200 adds -56. About 16.9 million bytes of 127 are enough to wrap
     * the int sum.
     */
    public static int getSum(byte[] array) {
        int checkSum = 0;
        for (int i = 0; i < array.length; i++) {
            checkSum += array[i];
        }
        return checkSum;
    }

    public static int calcCheckSum(byte[] array) {
        // Integer division truncates toward zero, so {1,2} gives 1. An empty array throws
        // ArithmeticException.
        return getSum(array) / array.length;
    }

    /**
     * This method mixes/interleaves two lists.
     * Elements are taken alternately from the first and the second list; once one list
     * is exhausted the remaining elements of the other list are appended.
     * <br/><br/>
     * @param  list1           The first list.
     * @param  list2           The second list.
     * @param  interleavedList The result list.
     */
    public static void interleaveLists(ArrayList list1, ArrayList list2, ArrayList interleavedList) {
        Object obj = null;
        Iterator it = list1.iterator();
        Iterator it2 = list2.iterator();
        // Looping over the combined size uses every element exactly once; neither list may change
        // during the call.
        int count = list1.size() + list2.size();
        for (int i = 0; i < count; ++i) {
            obj = null;
            // Even positions take from list1 while it has elements; once list2 runs out, list1
            // supplies the rest. [a,b,c] and [x] give a,x,b,c. [a] and [x,y,z] give a,x,y,z.
            if ((i % 2 == 0 && it.hasNext()) || (!it2.hasNext())) {
                obj = it.next();
            } else {
                obj = it2.next();
            }
            interleavedList.add(obj);
        }
    }

    /**
     * This method mixes/interleaves two lists in even portions.
     * For instance if list one has 5 elements and list 2 2 elements.
     * <br/><br/>
     * The result looks like this:<br/>
     * list1.elem1, list2.elem1, list1.elem2, list2.elem2
     * <br/><br/>
     * Note that only the same count of elements will be stored in the list and not more.
     * <br/><br/>
     * @param  list1           The first list.
     * @param  list2           The second list.
     * @param  interleavedList The result list of the interleaved elements from list 1 and 2.
     */
    public static void interleaveListsEqually(ArrayList list1, ArrayList list2, ArrayList interleavedList) {
        // Surplus elements of the longer list are dropped: sizes 5 and 2 give 4 elements.
        int count = Math.min(list1.size(), list2.size());
        Iterator it1 = list1.iterator();
        Iterator it2 = list2.iterator();
        for (int i = 0; i < count; ++i) {
            interleavedList.add(it1.next());
            interleavedList.add(it2.next());
        }
    }
}
