/*
 * Stand-in for io.rong.imkit.IExtensionModule of the RongCloud IM kit (not served): what a
 * conversation's input bar offers (plugins, emoticon tabs).
 */
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {
	List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

	List<IEmoticonTab> getEmoticonTabs();
}
