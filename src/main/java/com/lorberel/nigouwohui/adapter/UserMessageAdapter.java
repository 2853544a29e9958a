/*
 * Binds each user message to a list row by writing its title into the tv_name TextView; no other
 * field of the message is shown and no click handling is attached here.
 */
package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.model.UserMessageModel;

import java.util.List;

public class UserMessageAdapter extends CommonListAdapter<UserMessageModel> {

    public UserMessageAdapter(Context context, List<UserMessageModel> dataList, int layerId) {
        super(context, dataList, layerId);
    }

    @Override
    public void bindView(ViewHolder holder, final UserMessageModel item,int position) {
        TextView nameText = holder.findView(R.id.tv_name);
        nameText.setText(item.getTitle());
    }
}
