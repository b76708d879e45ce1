/*
 * Lists users under one sticky header supplied through StickyRecyclerHeadersAdapter, each row
 * showing the user's photo, name and latest weight. DataUtils.getWeightStr builds the weight text
 * from the user's fat data and weight unit, and the result is placed into the
 * R.string.query_data_item_latest_data format. Only the row's select control reports a choice. It
 * passes the layout position to OnSelectUserListener rather than the UserInfo, so the receiver
 * must index the same list.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.utils.DataUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class PopQueryDataAdapter extends RecyclerView.Adapter<PopQueryDataAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter {

    private List<UserInfo> userList;
    private OnSelectUserListener listener;
    /**
     * Taken from the constructor rather than from the parent view, and used while binding to
     * resolve and format strings.
     */
    private Context context;

    public PopQueryDataAdapter(Context context, List<UserInfo> userList, OnSelectUserListener listener) {
        this.context = context;
        this.userList = userList;
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_item_user_photo)
        CircleImageView civItemUserPhoto;
        @BindView(R.id.tv_item_user_name)
        TextView tvItemUserName;
        @BindView(R.id.tv_item_user_weight)
        TextView tvItemUserWeight;
        @BindView(R.id.tv_item_select_user)
        TextView tvItemSelectUser;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            tvItemSelectUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the select control does nothing.
                    if (listener != null) {
                        listener.onSelectUser(getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_query_data_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo user = userList.get(position);
        holder.civItemUserPhoto.setImageBitmap(user.getPhoto());
        holder.tvItemUserName.setText(user.getName());
        // The weight and decInfo both come from the user's FatData, and the weight unit is
        // narrowed to a byte for getWeightStr.
        String weight = DataUtils.getWeightStr(user.getFatData().getWeight(), (byte) user.getWeiUnit(), user.getFatData().getDecInfo(), context);
        holder.tvItemUserWeight.setText(context.getString(R.string.query_data_item_latest_data, weight));
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Every position returns the same id, so all rows fall under a single header that the
        // sticky-header library keeps pinned while the list scrolls.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_query_data_header, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the header
        // needs no bound fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public interface OnSelectUserListener {
        void onSelectUser(int position);
    }
}
