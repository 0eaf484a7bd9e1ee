/*
 * Stand-in for com.igexin.sdk.PushManager of the Getui push SDK and for its push server (neither
 * can be had). initialize gives this install a client id; once the app has registered its
 * GTIntentService, the push starts that service with the id, and with each transmitted message
 * the server sends (sendTransmission plays the server). Feedback receipts are kept in memory.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private String clientId;
	private Class<? extends GTIntentService> serviceClass;
	private int lastTask;
	private final List<String> feedbacks = new ArrayList<>();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		if (clientId == null) {
			// The id is derived from the package name's hash, so it is the same on every run; the
			// real SDK gets its client id from the Getui servers.
			clientId = String.format("%032x", (long) context.getPackageName().hashCode() & 0xffffffffL);
		}
		deliverClientId(context);
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
		this.serviceClass = serviceClass;
		deliverClientId(context);
	}

	public String getClientid(Context context) {
		return clientId;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		if (taskid == null || messageid == null) {
			return false;
		}
		feedbacks.add(taskid + "/" + messageid + "/" + actionid);
		return true;
	}

	/** The receipts sent so far, each "taskid/messageid/actionid". */
	public List<String> getFeedbacks() {
		return new ArrayList<>(feedbacks);
	}

	/** Server side: transmits payload (UTF-8 text) to this install, as a new task; false when it has no id or service yet. */
	public boolean sendTransmission(Context context, String payload) {
		if (clientId == null || serviceClass == null) {
			return false;
		}
		lastTask++;
		GTTransmitMessage message = new GTTransmitMessage("stand-in", "task" + lastTask, "msg" + lastTask,
				payload.getBytes(StandardCharsets.UTF_8), context.getPackageName(), clientId);
		context.startService(service(context).putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE)
				.putExtra("message", message));
		return true;
	}

	private void deliverClientId(Context context) {
		if (clientId != null && serviceClass != null) {
			context.startService(service(context).putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
					.putExtra("clientid", clientId));
		}
	}

	private Intent service(Context context) {
		return new Intent(context, serviceClass);
	}
}
