/*
 * Shows a group list with two fixed rows on top, a search bar at position 0 and a "new group" row
 * at position 1, followed by one row per EMGroup. getCount adds those two rows to the item count,
 * and every later position maps to the adapter item at position minus 2.
 */
package com.lorberel.nigouwohui.chat.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.lorberel.nigouwohui.R;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<EMGroup> {

	private LayoutInflater inflater;
	private String newGroupLabel;

	public GroupListAdapter(Context context, int textViewResourceId, List<EMGroup> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		newGroupLabel = context.getResources().getString(R.string.The_new_group_chat);
	}

	/**
	 * Three row types let the list recycle each layout only into rows of the same kind; e.g.
	 * position 5 is type 2 and binds item 3.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else if (position == 1) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount()
	{
		return super.getCount() + 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chat_search_bar, null);
			}
			final EditText query = (EditText) convertView.findViewById(R.id.query);
			final ImageButton clearSearch = (ImageButton) convertView.findViewById(R.id.search_clear);
			// Each keystroke runs the adapter's filter on the typed text and shows the clear
			// button only while the text is non-empty.
			query.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					getFilter().filter(s);
					if (s.length() > 0) {
						clearSearch.setVisibility(View.VISIBLE);
					} else {
						clearSearch.setVisibility(View.INVISIBLE);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			clearSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the text fires onTextChanged with an empty string, which resets the
					// filter and hides the clear button.
					query.getText().clear();
				}
			});
		} else if(getItemViewType(position) == 1){
			if(convertView == null)
				convertView = inflater.inflate(R.layout.chat_row_add_group, null);
			((ImageView)convertView.findViewById(R.id.avatar)).setImageResource(R.mipmap.chat_group_creategroup);
			((TextView) convertView.findViewById(R.id.name)).setText(newGroupLabel);
		}else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chat_row_group, null);
			}

			TextView name = (TextView) convertView.findViewById(R.id.name);
			// The offset of 2 skips the search and new-group rows, so position 2 binds the first
			// group.
			name.setText(getItem(position - 2).getGroupName());
		}

		return convertView;
	}
}
