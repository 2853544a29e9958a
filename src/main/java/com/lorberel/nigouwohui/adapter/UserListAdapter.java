package com.lorberel.nigouwohui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

import java.util.List;

/**
 * Row for one user: nickname, join time, turnover, rank and avatar. Money and rank are optional on
 * the model.
 */
public class UserListAdapter extends CommonListAdapter<UserModel> {
    private Context context;
    public UserListAdapter(Context context, List<UserModel> dataList, int layerId) {
        super(context, dataList, layerId);
        this.context = context;
    }
    @Override
    public void bindView(ViewHolder holder, UserModel item,int position) {
        TextView nameText = holder.findView(R.id.name);
        TextView timeText = holder.findView(R.id.time);
        TextView xiaofeiText = holder.findView(R.id.xiaofei);
        TextView leveText = holder.findView(R.id.level);
        ImageView headView = holder.findView(R.id.head);
        nameText.setText(item.getNickName());
        timeText.setText("加入时间:" + item.getCreateOn());
        UserModel.Money money = item.getMoney();
        // The turnover line is set only when both the money object and its monetary value are
        // non-null; otherwise the TextView is left empty.
        xiaofeiText.setText("");
        if (money != null) {
            String monetary = money.getMonetary();
            if (monetary != null) {
                xiaofeiText.setText("营业额:￥" + monetary);
            }
        }
        UserModel.Rank rank = item.getRank();
        // A null rank leaves the level text empty; a present rank is shown in brackets, e.g. "[Gold]".
        leveText.setText("");
        if (rank != null){
            leveText.setText("[" + rank.getRankName() + "]");
        }
        AppUtils.displayImage(item.getHeadImage(),headView);
    }
}
