/*
 * Stand-in for io.rong.imkit.DefaultExtensionModule of the RongCloud IM kit (not served): the
 * kit's own input extension, the image plugin and no emoticon tab of its own.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		List<IPluginModule> list = new ArrayList<>();
		list.add(new ImagePlugin());
		return list;
	}

	@Override
	public List<IEmoticonTab> getEmoticonTabs() {
		// An empty list, unlike the kit's module, which offers its emoji tab.
		return new ArrayList<>();
	}
}
