/*
 * Lists users with an edit area and a check box in each row, where the checked box marks the
 * current user. A SparseBooleanArray keyed by position holds the checked states; initArray builds
 * it from currentUserName, and resetArray rewrites it around one position. Checking a box stores
 * that user's name, resets the array, refreshes every row, then reports the position to
 * onUserChanged. The onBind flag stops check changes made during binding from taking that path.
 * Tapping the edit area reports onUserEdit with the layout position.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.DataUtils;

import java.util.List;

public class UserManageAdapter extends RecyclerView.Adapter<UserManageAdapter.UserManageHolder> {

    private List<UserInfo> userInfoList;
    private OnUserManageListener listener;
    /**
     * Maps each position to its checked state; the constructor fills keys 0 to size - 1.
     */
    private SparseBooleanArray array = new SparseBooleanArray();
    private Context context;
    private String currentUserName;
    /**
     * True only while onBindViewHolder sets the check box, so the change listener can tell binding
     * apart from a user tap.
     */
    private boolean onBind;

    public UserManageAdapter(List<UserInfo> userInfoList, OnUserManageListener listener, String name) {
        this.userInfoList = userInfoList;
        this.listener = listener;
        this.currentUserName = name;
        initArray();
    }

    /**
     * Marks every position whose name equals currentUserName, so all users sharing that name end
     * up checked; it sends no change notifications.
     */
    private void initArray() {
        for (int i = 0; i < userInfoList.size(); i++) {
            if (TextUtils.equals(userInfoList.get(i).getName(), currentUserName)) {
                array.put(i, true);
            } else {
                array.put(i, false);
            }
        }
    }

    /**
     * Leaves a single true entry, at position, and asks every row to rebind; a position outside 0
     * to size - 1 leaves every entry false. For example, with 3 users and position 2 the array
     * becomes false, false, true, and rows 0, 1 and 2 are notified.
     */
    private void resetArray(int position) {
        for (int i = 0; i < array.size(); i++) {
            if (i == position) {
                array.put(i, true);
            } else {
                array.put(i, false);
            }
            notifyItemChanged(i);
        }
    }

    public class UserManageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_item_user_photo)
        CircleImageView civItemUserPhoto;
        @BindView(R.id.tv_item_user_name)
        TextView tvItemUserName;
        @BindView(R.id.cl_edit_user)
        ConstraintLayout clEditUser;
        @BindView(R.id.cb_change_user)
        CheckBox cbChangeUser;

        UserManageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            clEditUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUserEdit(getLayoutPosition());
                }
            });

            cbChangeUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!onBind) {
                        // Since the checked box is made unclickable, a user tap can only check a
                        // box. Passing replace as false resets the array around the new user and
                        // refreshes the rows.
                        setCurrentUserName(userInfoList.get(getLayoutPosition()).getName(), false);
                        listener.onUserChanged(getLayoutPosition());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public UserManageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_mange, parent, false);
        return new UserManageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserManageHolder holder, int position) {
        UserInfo info = userInfoList.get(position);
        holder.civItemUserPhoto.setImageBitmap(info.getPhoto());
        // The name color follows currentUserName, which setCurrentUserName updates before rows are
        // notified, so the highlight moves to the new user when rows rebind.
        if (TextUtils.equals(info.getName(), currentUserName)) {
            holder.tvItemUserName.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            holder.tvItemUserName.setTextColor(context.getResources().getColor(R.color.gray_dark));
        }

        // setChecked calls the change listener right away, which is why the flag wraps these two
        // calls.
        onBind = true;
        holder.cbChangeUser.setChecked(array.get(position));
        // The current user's box is made unclickable, so it cannot be unchecked by tapping it.
        holder.cbChangeUser.setClickable(!array.get(position));
        onBind = false;
        holder.tvItemUserName.setText(info.getName());
    }

    @Override
    public int getItemCount() {
        return userInfoList == null ? 0 : userInfoList.size();
    }

    public interface OnUserManageListener {
        void onUserEdit(int position);

        void onUserChanged(int position);
    }

    /**
     * With replace true the array is rebuilt from names without notifying rows, so the caller must
     * refresh the list. With false, resetArray takes the position from
     * DataUtils.getCurrentUserIndex and notifies each row.
     */
    public void setCurrentUserName(String currentUserName, boolean replace) {
        this.currentUserName = currentUserName;
        if (replace) {
            initArray();
        } else {
            resetArray(DataUtils.getCurrentUserIndex(currentUserName, userInfoList));
        }
    }
}
