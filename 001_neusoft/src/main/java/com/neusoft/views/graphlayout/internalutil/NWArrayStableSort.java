package com.neusoft.views.graphlayout.internalutil;

/**
 * Stable merge sort of an object array; a subclass gives the order.
 */
public abstract class NWArrayStableSort {

    /**
     * Sorts the array in place; items the order does not separate keep their order.
     */
    public void sort(Object[] array) {
        // One buffer of full length serves every level of the recursion. An empty array returns at
        // once.
        mergeSort(array, new Object[array.length], 0, array.length);
    }

    /**
     * True when object1 may stay before object2.
     */
    protected abstract boolean compare(Object object1, Object object2);

    /**
     * Sorts array[from, to); to is exclusive.
     */
    private void mergeSort(Object[] array, Object[] buffer, int from, int to) {
        // Ranges of 0 or 1 items are already sorted.
        if (to - from < 2)
            return;
        // The unsigned shift keeps the midpoint right even when from + to overflows int.
        int middle = (from + to) >>> 1;
        mergeSort(array, buffer, from, middle);
        mergeSort(array, buffer, middle, to);
        // Both halves are copied out first, because the merge writes over them in array.
        System.arraycopy(array, from, buffer, from, to - from);
        // Stability rests on compare returning true for equal items, so the left one wins a tie.
        int i = from, j = middle, k = from;
        // take from the left half while it may stay before the right one
        while (i < middle && j < to)
            array[k++] = compare(buffer[i], buffer[j]) ? buffer[i++] : buffer[j++];
        while (i < middle)
            array[k++] = buffer[i++];
        // what is left of the right half is already in place
    }

}
