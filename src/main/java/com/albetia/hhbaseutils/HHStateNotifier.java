/*
 * Broadcasts an int state to every registered listener through one shared singleton, so one page
 * can tell others that something changed.
 */
package com.albetia.hhbaseutils;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态通知：一个页面改变了状态(比如广告已过期)时通知注册的监听
 */
public class HHStateNotifier {

	/** 状态监听 */
	public interface OnStateChangedListener {
		void onStateChanged(int state);
	}

	private static HHStateNotifier instance;
	private final List<OnStateChangedListener> listeners = new ArrayList<OnStateChangedListener>();

	private HHStateNotifier() {
	}

	public static synchronized HHStateNotifier getInstance() {
		if (instance == null) {
			instance = new HHStateNotifier();
		}
		return instance;
	}

	public void addListener(OnStateChangedListener listener) {
		listeners.add(listener);
	}

	public void removeListener(OnStateChangedListener listener) {
		listeners.remove(listener);
	}

	/** 通知所有监听 */
	public void notifyState(int state) {
		// Iterating over a copy lets a listener add or remove listeners during the callback
		// without a ConcurrentModificationException.
		for (OnStateChangedListener listener : new ArrayList<OnStateChangedListener>(listeners)) {
			listener.onStateChanged(state);
		}
	}
}
