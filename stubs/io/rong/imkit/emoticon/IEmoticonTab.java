/*
 * Stand-in for io.rong.imkit.emoticon.IEmoticonTab of the RongCloud IM kit (not served): one tab of
 * a conversation's emoticon board.
 */
package io.rong.imkit.emoticon;

/**
 * Empty, unlike the kit's interface, which has tab methods.
 */
public interface IEmoticonTab {
}
