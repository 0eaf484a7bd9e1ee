/*
 * Stand-in for io.rong.imkit.fragment.ConversationListFragment of the RongCloud IM kit (not
 * served): the signed-in user's conversations of the types its Uri names (pinned first), each row
 * its title and last message. A click or long press goes to the kit's ConversationListBehaviorListener
 * first; a click it leaves opens the conversation.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

	private Uri uri;
	private final List<UIConversation> rows = new ArrayList<>();
	private ArrayAdapter<UIConversation> adapter;
	private final Runnable observer = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<UIConversation>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				UIConversation row = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(
						(row.isTop() ? "[置顶] " : "") + row.getUIConversationTitle());
				((TextView) view.findViewById(android.R.id.text2)).setText(row.getSummary());
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIConversation row = rows.get(position);
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				if (listener == null || !listener.onConversationClick(getActivity(), view, row)) {
					RongIM.getInstance().startConversation(getActivity(), row.getConversationType(),
							row.getConversationTargetId(), row.getUIConversationTitle());
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				// Without a listener that takes it, a long press does nothing, where the kit opens
				// its menu to pin or delete the conversation.
				return listener != null && listener.onConversationLongClick(getActivity(), view, rows.get(position));
			}
		});
		RongIMClient.getInstance().addObserver(observer);
		refresh();
		return listView;
	}

	@Override
	public void onDestroyView() {
		RongIMClient.getInstance().removeObserver(observer);
		super.onDestroyView();
	}

	private void refresh() {
		rows.clear();
		for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
			// Only the parameter's presence counts; its value, which in the kit says whether that
			// type is folded into one row, is ignored.
			if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
				rows.add(new UIConversation(conversation));
			}
		}
		adapter.notifyDataSetChanged();
	}
}
