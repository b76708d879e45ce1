/*
 * Lists the users followed by one extra footer row for visitor use, with all rows built from the
 * same item_user_list layout. getItemViewType marks the position just past the last user as the
 * footer, and both binding and click handling branch on that type. User rows show photo and name,
 * highlighting the one whose name equals userName. The footer shows a default image and the
 * R.string.youke text. Clicks go either to onUserSelected with the layout position or to
 * onVisitorUse.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.popupwindow.UserListPopWindow;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListHolder> {

    /**
     * View types change only binding and click handling; onCreateViewHolder inflates the same
     * layout for both.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    private List<UserInfo> userList;
    private UserListPopWindow.OnUserSelectedListener listener;
    private String userName;
    /**
     * Stored in onCreateViewHolder and read by onBindViewHolder for colors, so it is set before
     * any bind.
     */
    private Context context;

    public UserListAdapter(List<UserInfo> userList, String userName, UserListPopWindow.OnUserSelectedListener listener) {
        this.userList = userList;
        this.userName = userName;
        this.listener = listener;
    }

    class UserListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_list_item)
        ImageView ivUserListItem;
        @BindView(R.id.tv_user_list_item)
        TextView tvUserListItem;

        UserListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // A holder keeps the view type it was created for, so a footer holder never
                    // reports a user index.
                    if (getItemViewType() == VIEW_TYPE_FOOTER) {
                        listener.onVisitorUse();
                    } else {
                        listener.onUserSelected(getLayoutPosition());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public UserListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_list, parent, false);
        return new UserListHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 users, positions 0 to 2 are users and position 3 is the footer.
        if (position == userList.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull UserListHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            // Matching is by name text, so every user sharing the current name is highlighted.
            if (TextUtils.equals(userList.get(position).getName(), userName)) {
                holder.tvUserListItem.setTextColor(context.getResources().getColor(R.color.theme_color));
            } else {
                holder.tvUserListItem.setTextColor(context.getResources().getColor(R.color.gray_dark));
            }
            holder.ivUserListItem.setImageBitmap(userList.get(position).getPhoto());
            holder.tvUserListItem.setText(userList.get(position).getName());
        } else {
            holder.ivUserListItem.setImageResource(R.mipmap.user_default);
            holder.tvUserListItem.setText(R.string.youke);
        }
    }

    @Override
    public int getItemCount() {
        // The count always includes the footer, so it is at least 1; with 3 users it is 4.
        return userList == null ? 1 : 1 + userList.size();
    }
}
