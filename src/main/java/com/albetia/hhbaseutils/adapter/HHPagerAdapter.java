/*
 * Base class for pager adapters in which each page is one element of a list. The pager calls
 * instantiateItem with a position, which looks up the element and passes it to the subclass's
 * three-argument version. That version must add its view to the container and return that same
 * view. isViewFromObject matches pages by identity, and destroyItem removes the returned object as
 * a view.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器的基类：每页对应集合中的一个数据
 *
 * @param <T> 数据的类型
 */
public abstract class HHPagerAdapter<T> extends PagerAdapter {
	private List<T> list;
	private Context context;

	public HHPagerAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list means no pages.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateItem(container, position, list.get(position));
	}

	/**
	 * 创建一页，把View加到container中并返回它
	 *
	 * @param container ViewPager
	 * @param position 位置
	 * @param t 这一页的数据
	 */
	public abstract Object instantiateItem(ViewGroup container, int position, T t);

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
