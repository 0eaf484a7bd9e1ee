package com.zenvirix.youchuangbeike.imp;

import com.zenvirix.youchuangbeike.adapter.FilterTextViewAdapter;

public interface OnItemChooseCilckListener {

    /**
     * Passes the chosen id, column and name, plus the adapter that raised the event.
     */
    public void OnItemCilckListener(int id,String filterColum,String name,FilterTextViewAdapter adapter1);
}
