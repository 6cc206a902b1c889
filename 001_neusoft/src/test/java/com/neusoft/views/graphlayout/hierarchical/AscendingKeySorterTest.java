/*
 * Checks AscendingKeySorter through SortableItem pairs of a name and a double key. Names must come
 * out in ascending key order, including a negative key and an empty array. Items with equal keys
 * must keep their input order, so the sort is expected to be stable.
 */
package com.neusoft.views.graphlayout.hierarchical;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AscendingKeySorterTest {

    /**
     * Builds items from the parallel arrays, which must be the same length, sorts them in place,
     * and reads the names back in their new order.
     */
    private static String[] sorted(double[] keys, String[] names) {
        SortableItem[] items = new SortableItem[keys.length];
        for (int i = 0; i < keys.length; i++)
            items[i] = new SortableItem(names[i], keys[i]);
        new AscendingKeySorter().sort(items);
        String[] result = new String[items.length];
        for (int i = 0; i < items.length; i++)
            result[i] = (String) items[i].getItem();
        return result;
    }

    @Test
    public void sortsByAscendingKey() {
        assertArrayEquals(new String[] {"a", "b", "c", "d", "e"},
                sorted(new double[] {3, 1, 4, -0.5, 2}, new String[] {"d", "b", "e", "a", "c"}));
        assertArrayEquals(new String[0], sorted(new double[0], new String[0]));
    }

    @Test
    public void equalKeysKeepTheirOrder() {
        String[] names = {"x1", "y1", "x2", "y2", "x3", "z", "y3"};
        // Sorted keys are 0.5, then three 1s, then three 2s; within each key the names stay in
        // input order: y1, y2, y3 and x1, x2, x3.
        double[] keys = {2, 1, 2, 1, 2, 0.5, 1};
        assertArrayEquals(new String[] {"z", "y1", "y2", "y3", "x1", "x2", "x3"}, sorted(keys, names));
    }

}
