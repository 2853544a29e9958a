/*
 * Inflates the fragment's layout once in onCreate and returns that same view from onCreateView,
 * detaching it from any earlier parent first so it can be reused each time the fragment's view is
 * recreated.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.fragment.MyFragment;

/**
 * 消息显示fragment
 * 
 */
public class MessageFragment extends MyFragment {

	private View fragmentView;

	public MessageFragment() {
	}

	private void initViews() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated with no parent here, so it exists once for each fragment instance
		// rather than once for each onCreateView call.
		fragmentView = getActivity().getLayoutInflater().inflate(R.layout.chat_fragment_message, null);
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, and adding it to a new container while still attached
		// would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) fragmentView.getParent();
		if (parent != null) {
			parent.removeView(fragmentView);
		}
		return fragmentView;
	}

}
