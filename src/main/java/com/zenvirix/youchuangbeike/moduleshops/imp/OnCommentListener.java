/*
 * Callbacks that report grid item clicks and deletions by position, a score string and an
 * explanation text.
 */
package com.zenvirix.youchuangbeike.moduleshops.imp;

import android.view.View;

public interface OnCommentListener {
    void onGridItemClick(int position, View view);

    void onItemDelClick(int position);

    void setScore(String score);

    void explain(String explainContent);
}
