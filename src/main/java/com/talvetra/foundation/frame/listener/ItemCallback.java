/*
 * Reports item loads, removals and changes by position, and asks whether a position is selectable.
 */
package com.talvetra.foundation.frame.listener;

import java.util.List;

public interface ItemCallback {

    void onItemsLoaded(int count, List<String> items);

    void onItemRemoved(int position);

    void onItemChanged(int position);

    boolean canSelectItem(int position);

}
