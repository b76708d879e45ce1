/*
 * Shows the account's users in a popup inflated from pop_user_list: a RecyclerView with dividers,
 * filled by UserListAdapter, and an add-user view below it. The adapter is given the list, the
 * current user's name and the listener. The add-user tap is wired to the same listener by this
 * constructor.
 */
package com.raltazo.iweight.ui.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.UserListAdapter;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.MyItemDecoration;

import java.util.List;

/**
 * The account's users with the current one highlighted, a visitor row, and "add a user".
 */
public class UserListPopWindow extends PopupWindow {

    public UserListPopWindow(Context context, List<UserInfo> userList, String currentUserName, final OnUserSelectedListener listener) {
        super(context);
        // Inflated with no parent, so the root's own layout_ sizes are not applied; the window
        // size is set below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_user_list, null);
        RecyclerView rvUserList = view.findViewById(R.id.rv_pop_user_list);
        rvUserList.setLayoutManager(new LinearLayoutManager(context));
        rvUserList.addItemDecoration(new MyItemDecoration(context, 0, R.drawable.divider_horizontal_1px));
        // The current user's name goes to the adapter, which decides which row to highlight.
        rvUserList.setAdapter(new UserListAdapter(userList, currentUserName, listener));
        view.findViewById(R.id.tv_pop_add_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called here without a null check, so the caller must pass a real
                // listener.
                listener.onAddUserClicked();
            }
        });
        setContentView(view);
        // Both sides wrap the content, so the popup is as wide as its widest row.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside close the window.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Implemented by the screen that opens the popup; the adapter receives it for the rows, and
     * this class calls onAddUserClicked.
     */
    public interface OnUserSelectedListener {
        void onUserSelected(int position);

        void onVisitorUse();

        void onAddUserClicked();
    }
}
