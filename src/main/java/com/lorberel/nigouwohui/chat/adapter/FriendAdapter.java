/*
 * Binds each FriendModel in the list to a row built from the layout resource passed to the
 * constructor. A row shows the friend's nickname and an avatar loaded by the shared image loader,
 * and a click on its indicator view is handed to the listener with that row's friend.
 */
package com.lorberel.nigouwohui.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.AddContactActivity;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.model.FriendModel;
import com.lorberel.nigouwohui.chat.utils.ImageLoaderHelper;

import java.util.List;

public class FriendAdapter extends ArrayAdapter<FriendModel> {

    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * Called as given on every indicator click, so it must be non-null when the adapter is built.
     */
    private AddContactActivity.OnFriendClickListener listener;

    public FriendAdapter(Activity context, int resource, List<FriendModel> objects, AddContactActivity.OnFriendClickListener listener) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        this.layoutResId = resource;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse, and it is
            // inflated without attaching it to a parent.
            convertView = inflater.inflate(layoutResId, null);
        }

        // Declared final so the anonymous click listener below can capture the friend for this
        // position.
        final FriendModel friend = getItem(position);

        ((TextView) convertView.findViewById(R.id.name)).setText(friend.getNickName());

        // getHeadImage is concatenated directly onto the server's address, so it is expected to be a path
        // relative to it.
        ImageLoaderHelper.getImageLoader()
                .displayImage(UrlConfig.base("http://www.shop.example")
                        + friend.getHeadImage(), (ImageView) convertView.findViewById(R.id.avatar));

        // A fresh listener is set on every bind, so a recycled row reports the friend now shown in
        // it rather than the one it first displayed.
        convertView.findViewById(R.id.indicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(friend);
            }
        });
        return convertView;
    }
}
