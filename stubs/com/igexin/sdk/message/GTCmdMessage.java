/*
 * Stand-in for com.igexin.sdk.message.GTCmdMessage of the Getui push SDK (not served): the answer
 * to a command sent to the push service.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {

	private final int action;

	public GTCmdMessage(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}
}
