/*
 * Renders one row per friend with an avatar, a display name and an unread counter that is kept
 * hidden. getView keeps its own per-position view cache and ignores the recycled convertView, so
 * each position inflates its layout once and rebinds that same view on every later call.
 */
package com.lorberel.nigouwohui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.model.FriendModel;

import java.util.List;

public class FriendListAdapter extends ArrayAdapter<FriendModel> {

	private LayoutInflater inflater;
	private int layoutRes;
	/**
	 * Keyed by adapter position, so a row view stays tied to its position rather than to an item;
	 * the shown code never removes entries.
	 */
	private SparseArray<View> viewCache = new SparseArray<View>();

	public FriendListAdapter(Context context, int resource, List<FriendModel> objects) {
		super(context, resource, objects);
		this.layoutRes = resource;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewCache.get(position);
		if (view == null) {
			view = inflater.inflate(layoutRes, null);
			viewCache.put(position, view);
		}

		ImageView headImageView = (ImageView) view.findViewById(R.id.avatar);
		TextView msgUnreadView = (TextView) view.findViewById(R.id.unread_msg_number);
		TextView nameView = (TextView) view.findViewById(R.id.name);

		FriendModel friendModel = getItem(position);
		// A null item leaves the cached view showing whatever it last held and only logs the
		// position.
		if(friendModel == null){
			Log.d("ContactAdapter",""+position);
			return view;
		}
		String headImage = friendModel.getHeadImage();

		if(msgUnreadView != null)
			msgUnreadView.setVisibility(View.INVISIBLE);
		// 请求头像
		if (!TextUtils.isEmpty(headImage)) {
			// The stored image path is appended to the base address from UrlConfig; an empty path
			// falls back to the bundled default avatar.
			ImageLoader.getInstance().displayImage(UrlConfig.base("http://www.mall.example") + headImage, headImageView);
		} else
			headImageView.setImageResource(R.mipmap.chat_default_avatar);

		String remark = friendModel.getRemark();
		// A non-empty remark wins over the nickname, e.g. remark "Mom" with nickname "lily" shows
		// "Mom".
		if (!TextUtils.isEmpty(remark)) {
			nameView.setText(remark);
		} else {
			nameView.setText(friendModel.getNickName());
		}

		return view;
	}

}
