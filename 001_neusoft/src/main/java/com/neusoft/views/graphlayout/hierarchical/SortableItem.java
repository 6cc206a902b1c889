package com.neusoft.views.graphlayout.hierarchical;

/**
 * An item of a layout and the key it is sorted by.
 */
public class SortableItem {

    private Object item;
    private double sortKey;

    /**
     * Item and key are fixed here and have no setters, so sorting by a new key takes new
     * SortableItems.
     */
    public SortableItem(Object item, double sortKey) {
        this.item = item;
        this.sortKey = sortKey;
    }

    public Object getItem() {
        return item;
    }

    public double getSortKey() {
        return sortKey;
    }

    /**
     * Sorts the items by ascending key; items with equal keys keep their order.
     */
    public static void sort(SortableItem[] items) {
        // Stability matters: equal keys keep their input order, so sorting twice never swaps ties.
        new AscendingKeySorter().sort(items);
    }

}
