/*
 * Shows one horizontal row of header cells, each giving a ChildItem's value, title, unit and the
 * state text from DataUtils.getDataState. onCreateViewHolder gives every cell an equal share of
 * the screen width. It also stores the Context that onBindViewHolder reads, so binding relies on a
 * holder having been created first. Tapping a cell passes the ChildItem at the holder's current
 * layout position to the OnHeaderClickListener given to the constructor.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.List;

public class HomeHeadAdapter extends RecyclerView.Adapter<HomeHeadAdapter.HomeHeadHolder> {

    private List<ChildItem> homeHeadItems;
    private Context context;
    private OnHeaderClickListener listener;

    public HomeHeadAdapter(List<ChildItem> homeHeadItems, OnHeaderClickListener listener) {
        this.homeHeadItems = homeHeadItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HomeHeadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept in a field because onBindViewHolder needs it to read R.string.zanwu and to call
        // DataUtils.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_head, parent, false);
        // Cell width is the screen width minus the parent's left and right padding and two more
        // pixels, divided by the item count. For example, a 1080 px screen with 20 px padding on
        // each side and 3 items gives (1080 - 40 - 2) / 3 = 346 px per cell.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                (DensityUtils.getScreenWidth(context) - parent.getPaddingLeft() - parent.getPaddingRight() - 2) / getItemCount()
                , ViewGroup.LayoutParams.MATCH_PARENT));
        return new HomeHeadHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeHeadHolder holder, int position) {
        ChildItem item = homeHeadItems.get(position);
        holder.tvHomeHeadItemData.setText(item.getValue());
        holder.tvHomeHeadItemParam.setText(item.getTitle());
        holder.tvHomeHeadItemUnit.setText(item.getUnit());
        // The unit view is removed from the layout whenever the value text equals R.string.zanwu,
        // so that text is shown with no unit after it.
        holder.tvHomeHeadItemUnit.setVisibility(TextUtils.equals(item.getValue(), context.getString(R.string.zanwu))
                ? View.GONE : View.VISIBLE);
        holder.tvHomeHeadItemState.setText(DataUtils.getDataState(context, item));
    }

    @Override
    public int getItemCount() {
        return homeHeadItems == null ? 0 : homeHeadItems.size();
    }

    class HomeHeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_home_head_item_param)
        TextView tvHomeHeadItemParam;
        @BindView(R.id.tv_home_head_item_data)
        TextView tvHomeHeadItemData;
        @BindView(R.id.tv_home_head_item_unit)
        TextView tvHomeHeadItemUnit;
        @BindView(R.id.tv_home_head_item_state)
        TextView tvHomeHeadItemState;

        HomeHeadHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the item reported is the row shown now,
                    // not the one first bound to this holder.
                    listener.onHeaderClick(homeHeadItems.get(getLayoutPosition()));
                }
            });
        }
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(ChildItem item);
    }
}
