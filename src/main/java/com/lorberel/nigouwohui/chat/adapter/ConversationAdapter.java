package com.lorberel.nigouwohui.chat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;
import com.lorberel.nigouwohui.chat.utils.SmileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a live list. The filter clears and refills the list passed to the constructor,
 * while copyConversations keeps the set that filtering reads from.
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

    private List<EMConversation> conversations;

    /**
     * Snapshot that performFiltering reads; it is never shown directly.
     */
    private List<EMConversation> copyConversations;

    private ConversationFilter conversationFilter;

    /**
     * getItemViewType always returns VIEW_TYPE_CONVERSATION.
     */
    public static int VIEW_TYPE_HEADER = 0;
    public static int VIEW_TYPE_CONVERSATION = 1;

    private LayoutInflater inflater;

    /**
     * Maps a username to the title last drawn for it. The filter matches against this, so a
     * conversation whose row has never been drawn cannot match a prefix.
     */
    private Map<String, String> cacheNick;

    public ConversationAdapter(Context context, int layoutResId, List<EMConversation> objects) {
        super(context, layoutResId, objects);
        this.conversations = objects;
        this.copyConversations = new ArrayList<>();
        cacheNick = new HashMap<>();
        copyConversations.addAll(objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        // A notify after the list was reloaded rebuilds the snapshot from the current
        // conversations list; publishResults notifies without it.
        copyConversations.clear();
        copyConversations.addAll(conversations);
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_CONVERSATION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);

        ConversationViewHolder holder;
        // Rows without a holder in their tag are inflated fresh instead of reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.chat_row_chat_history, parent, false);
            holder = new ConversationViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.unreadMsgView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.messageView = (TextView) convertView.findViewById(R.id.message);
            holder.senderNameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.stateView = convertView.findViewById(R.id.msg_state);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }

        EMConversation conversation = getItem(position);
        // 获取用户username或者群组groupid
        String username = conversation.getUserName();
        // Set false only for single chats. Group and chat-room rows prefix the digest with the
        // sender's name.
        boolean isGroup = true;

        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            // 群聊消息，显示群聊头像
            holder.avatarView.setImageResource(R.mipmap.chat_group_icon);
            EMMessage lastMessage = conversation.getLastMessage();
            String groupName2 = "";
            // The group may be unknown locally. The title then falls back to the last message's
            // sUserNickname attribute, and finally to the group id.
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            if (group != null)
                groupName2 = group.getGroupName();

            String groupName = TextUtils.isEmpty(groupName2) ? lastMessage.getStringAttribute("sUserNickname", username) : groupName2;

            holder.nameView.setText(groupName);

        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            holder.avatarView.setImageResource(R.mipmap.chat_group_icon);
            // The title falls back to the raw id when the room or its name is missing.
            EMChatRoom room = EMChatManager.getInstance().getChatRoom(username);
            if (room != null && !TextUtils.isEmpty(room.getName())) {
                holder.nameView.setText(room.getName());
            } else {
                holder.nameView.setText(username);
            }
        } else {
            // Single chats get their title and avatar below, from the last message.
            isGroup = false;
        }

        if (conversation.getUnreadMsgCount() > 0) {
            // 显示与此用户的消息未读数
            holder.unreadMsgView.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unreadMsgView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so row layout does not shift
            // with the unread count.
            holder.unreadMsgView.setVisibility(View.INVISIBLE);
        }


        // Everything below needs a last message, so it runs only when the conversation has at
        // least one.
        if (conversation.getMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            // toUserModel holds a JSON string. Empty or malformed JSON throws, is printed, and
            // leaves headerImage null, so the default avatar is used.
            String ext = lastMessage.getStringAttribute("toUserModel", "");
            String headerImage = null;
            try {
                JSONObject object = new JSONObject(ext);
                headerImage = object.getString("headImage");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This runs for group rows too and replaces the group icon set above.
            if (!TextUtils.isEmpty(headerImage)) {
                AppUtils.displayImage(headerImage, holder.avatarView);
            } else {
                AppUtils.setImageFromRes(getContext(), R.mipmap.chat_default_avatar, holder.avatarView);
            }

            Spannable span = SmileUtils.getSmiledText(getContext(), getMessageDigest(lastMessage, (this.getContext())));
            // 设置内容
            holder.messageView.setText(span, TextView.BufferType.SPANNABLE);

            if(isGroup) {
                holder.senderNameView.setVisibility(View.VISIBLE);
                // The contact helper's nickname is used, with the message's UserNickname as
                // fallback, followed by a full-width colon.
                String name = ContactHelper.getInstance().getContactNick(lastMessage.getFrom(), lastMessage.getStringAttribute("UserNickname", ""));
                holder.senderNameView.setText(name + "：");
            } else {
                holder.senderNameView.setVisibility(View.GONE);
            }
            holder.timeView.setText(com.easemob.util.b_2.a(new Date(lastMessage.getMsgTime())));
            // The failure marker shows only for the user's own messages that failed to send.
            if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                holder.stateView.setVisibility(View.VISIBLE);
            } else {
                holder.stateView.setVisibility(View.GONE);
            }

            if(!isGroup) {
                // If the last message came from someone else, the title is that sender. Otherwise
                // it is the recipient, with sUserNickname as fallback.
                if (!ChatApplication.getInstance().getHxid().equals(lastMessage.getFrom())) {
                    String name = ContactHelper.getInstance().getContactNick(lastMessage.getFrom(), lastMessage.getStringAttribute("UserNickname", ""));
                    holder.nameView.setText(name);
                } else {
                    String name = ContactHelper.getInstance().getContactNick(lastMessage.getTo(), lastMessage.getStringAttribute("sUserNickname",""));
                    holder.nameView.setText(name);
                }
            }
        }

        // Records the title just drawn so the filter can match on it.
        if (holder.nameView != null)
            cacheNick.put(username, holder.nameView.getText().toString());
        return convertView;
    }


    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    private String getMessageDigest(EMMessage message, Context context) {
        // Unknown message types return an empty digest and print an error.
        String digest = "";
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    // location_recv is a format string that takes the sender's id.
                    digest = String.format(getString2(context, R.string.location_recv), message.getFrom());
                } else {
                    digest = getString2(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                // The digest is the picture label followed by the file name.
                digest = getString2(context, R.string.picture) + imageBody.getFileName();
                break;
            case VOICE:// 语音消息
                digest = getString2(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getString2(context, R.string.video);
                break;
            case TXT: // 文本消息
                // Text messages flagged is_voice_call get the voice-call label prepended to their
                // text.
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = getString2(context, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest = getString2(context, R.string.file);
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    String getString2(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created on first use.
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter();
        }
        return conversationFilter;
    }

    private class ConversationFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults filterResults = new FilterResults();
            // An empty prefix returns the snapshot list itself, not a copy. publishResults then
            // copies its elements into conversations.
            if (prefix == null || prefix.length() == 0) {
                filterResults.values = copyConversations;
                filterResults.count = copyConversations.size();
            } else {
                String prefixString = prefix.toString();
                int count = copyConversations.size();
                List<EMConversation> newValues = new ArrayList<>();
                for (int i = 0 ; i < count ; i++) {
                    EMConversation conv = copyConversations.get(i);

                    String userName = conv.getUserName();

                    // A conversation matches if the whole cached name, or any space-separated word
                    // in it, starts with the prefix. The match is case-sensitive.
                    String nickName = cacheNick.get(userName);
                    if (!TextUtils.isEmpty(nickName)) {
                        if (nickName.startsWith(prefixString)) {
                            newValues.add(conv);
                        } else {
                            final String[] words = nickName.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixString)) {
                                    newValues.add(conv);
                                    break;
                                }
                            }
                        }
                    }
                }

                filterResults.values = newValues;
                filterResults.count = newValues.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This changes the list given to the constructor, which ArrayAdapter also displays, so
            // the caller's list changes too.
            conversations.clear();
            conversations.addAll((List<EMConversation>) results.values);
            // The snapshot is kept as it is, so clearing the search brings every conversation back.
            if (results.count > 0) {
                ConversationAdapter.super.notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    /**
     * ViewHolder for Conversation
     */
    private static class ConversationViewHolder {
        RelativeLayout itemLayout;
        TextView nameView;
        TextView unreadMsgView;
        TextView messageView;
        TextView senderNameView;
        TextView timeView;
        ImageView avatarView;
        View stateView;
    }
}
