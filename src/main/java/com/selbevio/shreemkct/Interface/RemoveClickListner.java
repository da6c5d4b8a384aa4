package com.selbevio.shreemkct.Interface;

/**
 * Callback for removing a row of a family member list; position is the row's index in the list.
 */
public interface RemoveClickListner {
    void OnRemoveClick(int position);
}
