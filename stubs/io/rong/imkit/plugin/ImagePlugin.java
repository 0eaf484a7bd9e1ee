/*
 * Stand-in for io.rong.imkit.plugin.ImagePlugin of the RongCloud IM kit (not served): the plugin
 * that sends pictures.
 */
package io.rong.imkit.plugin;

import android.content.Context;

public class ImagePlugin implements IPluginModule {

	@Override
	public String obtainTitle(Context context) {
		return "图片";
	}
}
