/*
 * Stand-in for io.rong.imkit.plugin.IPluginModule of the RongCloud IM kit (not served): one button
 * of a conversation's input plugins.
 */
package io.rong.imkit.plugin;

import android.content.Context;

/**
 * The kit's interface also has icon and click methods.
 */
public interface IPluginModule {
	String obtainTitle(Context context);
}
