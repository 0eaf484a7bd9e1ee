package com.zenvirix.youchuangbeike.imp;

import com.zenvirix.youchuangbeike.adapter.FilterTextViewAdapter;

public interface OnItemChooseCilckListener {

    /**
     * Passes the chosen row's position, id and name, plus the adapter that raised the event.
     */
    public void OnItemCilckListener(int position,String id,String name,FilterTextViewAdapter adapter);
}
