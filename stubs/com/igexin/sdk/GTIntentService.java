/*
 * Stand-in for com.igexin.sdk.GTIntentService of the Getui push SDK (not served): the app's service
 * that the push (PushManager) starts with each event, which this hands to the matching callback.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

	static final String EXTRA_ACTION = "action";
	static final int ACTION_CLIENT_ID = 10002;
	static final int ACTION_MESSAGE = 10001;
	static final int ACTION_ONLINE_STATE = 10007;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
			case ACTION_CLIENT_ID:
				onReceiveServicePid(this, android.os.Process.myPid());
				onReceiveClientId(this, intent.getStringExtra("clientid"));
				break;
			case ACTION_MESSAGE:
				onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra("message"));
				break;
			case ACTION_ONLINE_STATE:
				onReceiveOnlineState(this, intent.getBooleanExtra("online", false));
				break;
			default:
				break;
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public abstract void onReceiveServicePid(Context context, int pid);

	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

	public abstract void onReceiveOnlineState(Context context, boolean online);

	/**
	 * This stub's onStartCommand never calls this; the real SDK delivers command results through
	 * it.
	 */
	public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
