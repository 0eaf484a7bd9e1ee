/*
 * Stand-in for io.rong.imkit.fragment.ConversationFragment of the RongCloud IM kit (not served):
 * the messages of the conversation its activity's Uri names (rong://<package>/conversation/<type>
 * ?targetId=..&title=..), each as "name: text", and an input that sends text messages.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

	private Conversation.ConversationType type;
	private String targetId;
	private String title;
	private final List<Message> messages = new ArrayList<>();
	private ArrayAdapter<Message> adapter;
	private final Runnable observer = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Uri uri = getActivity().getIntent().getData();
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
		targetId = uri.getQueryParameter("targetId");
		title = uri.getQueryParameter("title");

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<Message>(getActivity(), android.R.layout.simple_list_item_1, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				android.widget.TextView view = (android.widget.TextView) super.getView(position, convertView, parent);
				Message message = getItem(position);
				UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
				String name = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
				view.setText(name + "：" + message.getContent().getSummary());
				return view;
			}
		};
		listView.setAdapter(adapter);
		// Only plain clicks reach the listener; the long clicks, link clicks and portrait clicks
		// that the kit also reports never call it.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (RongIM.getConversationBehaviorListener() != null) {
					RongIM.getConversationBehaviorListener().onMessageClick(getActivity(), view, messages.get(position));
				}
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		// A text box and send button only; the plugins and emoticon tabs of the registered
		// extension modules are not shown, unlike the kit's input bar.
		LinearLayout inputBar = new LinearLayout(getActivity());
		final EditText input = new EditText(getActivity());
		Button send = new Button(getActivity());
		send.setText("发送");
		inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		inputBar.addView(send);
		root.addView(inputBar);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.isEmpty()) {
					return;
				}
				RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), title,
						new RongIMClient.ResultCallback<Message>() {
							@Override
							public void onSuccess(Message message) {
								input.setText("");
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
								Toast.makeText(getActivity(), "发送失败：" + errorCode.getValue(), Toast.LENGTH_SHORT).show();
							}
						});
			}
		});
		RongIMClient.getInstance().addObserver(observer);
		refresh();
		return root;
	}

	@Override
	public void onDestroyView() {
		RongIMClient.getInstance().removeObserver(observer);
		super.onDestroyView();
	}

	private void refresh() {
		messages.clear();
		messages.addAll(RongIMClient.getInstance().getHistoryMessages(type, targetId));
		adapter.notifyDataSetChanged();
	}
}
