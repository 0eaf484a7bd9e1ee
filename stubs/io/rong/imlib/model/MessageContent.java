/*
 * Stand-in for io.rong.imlib.model.MessageContent of the RongCloud IM SDK (not served): what a
 * message carries.
 */
package io.rong.imlib.model;

/**
 * The SDK class is Parcelable and declares an abstract encode; this stub has neither.
 */
public abstract class MessageContent {

	/** The text a conversation list shows for this content. */
	public abstract String getSummary();
}
