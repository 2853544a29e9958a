package com.lorberel.nigouwohui.chat.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.model.User;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.ContactHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw ArrayAdapter over User rows. users is the shown list, which the filter clears and refills;
 * allUsers is the full set the filter reads.
 */
public class ContactListAdapter extends ArrayAdapter implements SectionIndexer {

    List<String> sectionHeaders;
    List<User> users;
    private int layoutResId;
    private SparseIntArray positionToSection;
    private SparseIntArray sectionToPosition;

    /**
     * True only while publishResults notifies, so the filtered list is not copied into allUsers.
     */
    private boolean filtering;
    private ContactFilter filter;

    List<User> allUsers;

    private LayoutInflater inflater;

    public ContactListAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        layoutResId = resource;
        this.users = objects;
        allUsers = new ArrayList<>();
        allUsers.addAll(users);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        // The snapshot is refreshed after notifying, and only for changes that do not come from
        // the filter.
        super.notifyDataSetChanged();

        if (!filtering) {
            allUsers.clear();
            allUsers.addAll(users);
        }
    }

    public User getUser(int position) {
        // Unchecked cast: every element of the list must be a User.
        return (User) super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Filter getFilter() {

        if (filter == null) {
            filter = new ContactFilter();
        }

        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Call only after getSections has built the maps. Indexes missing from a SparseIntArray
        // return 0.
        return sectionToPosition.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    /**
     * Rebuilds both maps on every call. Position 0 is always its own section under the search
     * header. Each later change of header from the previous row opens a new section. Example:
     * headers A, A, B at positions 1 to 3 give sections [search, A, B], with A starting at 1 and B
     * at 3.
     */
    @Override
    public Object[] getSections() {
        sectionToPosition = new SparseIntArray();
        positionToSection = new SparseIntArray();
        int count = getCount();

        sectionHeaders = new ArrayList<>();
        sectionHeaders.add(getContext().getString(R.string.search_header));
        sectionToPosition.put(0, 0);
        positionToSection.put(0, 0);
        for (int i = 1; i < count; i++) {

            String letter = getUser(i).getHeader();

            int section = sectionHeaders.size() - 1;
            if (sectionHeaders.get(section) != null && !sectionHeaders.get(section).equals(letter)) {
                sectionHeaders.add(letter);
                section++;
                sectionToPosition.put(section, i);
            }
            positionToSection.put(i, section);
        }
        return sectionHeaders.toArray(new String[sectionHeaders.size()]);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // Recycled rows keep their holder in the view tag.
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = inflater.inflate(layoutResId, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.unreadMsgNumber = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.header = (TextView) convertView.findViewById(R.id.header);

            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        User user = getUser(position);
        if (user != null) {
            // The username selects the row kind. Two reserved names are fixed entries with their
            // own label and icon, and only the new-friends entry shows an unread count.
            String username = user.getUsername();
            String header = user.getHeader();
            // The header shows on the first row and wherever the header differs from the row
            // above. An empty header hides it.
            if (position == 0 || header != null && !header.equals(getUser(position - 1).getHeader())) {
                if ("".equals(header)) {
                    holder.header.setVisibility(View.GONE);
                } else {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.header.setText(header);
                }
            } else {
                holder.header.setVisibility(View.GONE);
            }

            // 显示好友名
            if (username.equals("item_new_friends")) {
                holder.name.setText(getContext().getResources().getString(R.string.the_new_friend));
                holder.avatar.setImageResource(R.mipmap.chat_new_friends_icon);
                if (user.getUnreadMsgCount() > 0) {
                    holder.unreadMsgNumber.setVisibility(View.VISIBLE);
                    holder.unreadMsgNumber.setText((user.getUnreadMsgCount()) + "");
                } else {
                    holder.unreadMsgNumber.setVisibility(View.INVISIBLE);
                }
            } else if (username.equals("item_groups")) {
                holder.name.setText(getContext().getResources().getString(R.string.the_groups));
                holder.avatar.setImageResource(R.mipmap.chat_groups_icon);
            } else {
                holder.name.setText(user.getNick());

                AppUtils.displayImage(user.getHaedImage(), holder.avatar);

                // Plain contact rows never show an unread count.
                if (holder.unreadMsgNumber != null) {
                    holder.unreadMsgNumber.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    private class ContactFilter extends Filter {

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults filterResults = new FilterResults();
            if (prefix == null || prefix.length() == 0) {
                // An empty prefix passes allUsers itself; publishResults copies its elements into
                // users.
                filterResults.values = allUsers;
                filterResults.count = allUsers.size();
            } else {
                String prefixString = prefix.toString();
                int count = allUsers.size();
                List<User> newValues = new ArrayList<>();
                for (int i = 0 ; i < count ; i++) {
                    User user = allUsers.get(i);

                    String username = user.getUsername();

                    String nickName = ContactHelper.getInstance().getContactNick(username, user.getNick());
                    if (nickName.startsWith(prefixString)) {
                        newValues.add(user);
                    } else {
                        final String[] words = nickName.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(user);
                                break;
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
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // users is the list ArrayAdapter displays, so this also changes the list the caller
            // passed in.
            users.clear();
            users.addAll((List) results.values);
            // The filtering flag keeps allUsers holding the full set. With no results,
            // notifyDataSetInvalidated leaves allUsers untouched.
            if (results.count > 0) {
                filtering = true;
                notifyDataSetChanged();
                filtering = false;
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    private static class ContactViewHolder {
        ImageView avatar;
        TextView unreadMsgNumber;
        TextView name;
        TextView header;
    }
}
