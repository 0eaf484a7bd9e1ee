/*
 * Builds the visible row of a swipe menu from a SwipeMenu and reports taps on its cells. The
 * constructor turns each menu item into a centred vertical cell, using the item's index as the
 * cell's view id. When a cell is tapped, onClick passes that index to the registered listener, but
 * only while the attached SwipeMenuLayout reports itself open. Once a listener is set, setLayout
 * must be called before clicks can arrive, since onClick reads the layout's state.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑菜单视图
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private SwipeMenuLayout menuLayout;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private SwipeMenu swipeMenu;
    /**
     * 位置
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 侧滑构造方法
     *
     * @param menu 侧滑菜单
     */
    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        swipeMenu = menu;
        // Ids start at zero and rise by one per item, so the third item's cell gets id 2.
        int id = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItemView(item, id++);
        }
    }

    /**
     * 获取侧滑对象
     *
     * @return 侧滑对象
     */
    public SwipeMenu getSwipeMenu() {
        return swipeMenu;
    }

    /**
     * 添加侧滑视图
     *
     * @param item 侧滑条目对象
     * @param id   侧滑ID
     */
    private void addItemView(SwipeMenuItem item, int id) {
        // Each cell takes its width from the item and fills the menu's full height.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        // This id is read back in onClick as the tapped item's index.
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);

        // The icon is added before the title, so it sits above it; an item with neither yields an
        // empty but still clickable cell.
        if (item.getIcon() != null) {
            parent.addView(createIconView(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTextView(item));
        }
    }

    /**
     * 生成icon
     *
     * @param item 侧滑条目
     * @return icon图标
     */
    private ImageView createIconView(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    /**
     * 生成title
     *
     * @param item 侧滑条目对象
     * @return 标题文本
     */
    private TextView createTextView(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) treats the value as scaled pixels.
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener is set or the menu is not open.
        if (onSwipeItemClickListener != null && menuLayout.isOpen()) {
            // Tapping the second cell passes 1 here; this index is separate from the position
            // field.
            onSwipeItemClickListener.onItemClick(this, swipeMenu, v.getId());
        }
    }

    /**
     * 获取item条目点击事件
     *
     * @return 滑动item点击事件
     */
    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    /**
     * 设置item Click
     *
     * @param onSwipeItemClickListener item点击事件
     */
    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    /**
     * 设置侧滑渲染
     *
     * @param menuLayout 侧滑渲染
     */
    public void setLayout(SwipeMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
    }

    /**
     * 侧滑条目点击
     */
    public interface OnSwipeItemClickListener {
        /**
         * 侧滑条目点击事件功能
         *
         * @param view      侧滑view
         * @param menu      侧滑菜单
         * @param position: 位置
         */
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int position);
    }
}
