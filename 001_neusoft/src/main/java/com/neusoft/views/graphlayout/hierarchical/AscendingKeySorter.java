package com.neusoft.views.graphlayout.hierarchical;

import com.neusoft.views.graphlayout.internalutil.NWArrayStableSort;

/**
 * Stable sort of items by ascending sort key.
 */
final class AscendingKeySorter extends NWArrayStableSort {

    /**
     * Returning true on equal keys keeps items with the same key in their original order.
     */
    protected boolean compare(Object object1, Object object2) {
        return ((SortableItem) object1).getSortKey() <= ((SortableItem) object2).getSortKey();
    }

}
