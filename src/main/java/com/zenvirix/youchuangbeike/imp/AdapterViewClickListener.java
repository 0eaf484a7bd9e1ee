/*
 * Callback for taps on views inside a list row, with the row position.
 */
package com.zenvirix.youchuangbeike.imp;

import android.view.View;

/**
 *  AdapterView中的Item中有控件，那么会和item形成同事件接口
 */

public interface AdapterViewClickListener {

    public void adapterViewClick(int position, View view);
}
