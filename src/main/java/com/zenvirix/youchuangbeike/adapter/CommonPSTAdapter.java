/*
 * Feeds a ViewPager from a fixed list of fragments, with optional tab titles taken from a parallel
 * string array by position. The page count comes only from the fragment list, so a titles array,
 * when given, needs at least as many entries.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 该适配器适合适配ViewPager
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;
    /**
     * Stays null when built with the constructor that has no titles; getPageTitle checks for that.
     */
    private String[] typeArray;

    public CommonPSTAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 有碎片有部分文字
     */
    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list, String[] typeArray) {
        super(fm);
        this.list = list;
        this.typeArray = typeArray;
    }

    /**
     * 有碎片没有部分文字
     */
    public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //没有文字时typeArray为空
        if (typeArray == null) {
            // A null title means the page shows no tab text.
            return null;
        }
        return typeArray[position];
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
