/*
 * Identifies a view for the countdown classes through a weak reference, so holding a key does not
 * keep the view alive.
 */
package com.zenvirix.youchuangbeike.utils.countdown;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 限时类Key
 * 
 */
class ViewKey {

	
	protected Reference<View> viewRef;
		
	public ViewKey(View view) {	
		if(view==null){
			throw new IllegalArgumentException("view must not be null");
		}
		viewRef = new WeakReference<View>(view);
	}
		
	public View getView() {
		return viewRef.get();
	}

	public int getViewId() {
		View view = viewRef.get();
		// Once the view is collected, the key's own identity hash is returned instead.
		return view == null ? super.hashCode() : view.hashCode();
	}

}
