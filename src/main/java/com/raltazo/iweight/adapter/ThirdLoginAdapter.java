/*
 * Shows a row of third-party login icons, one ImageView per ThirdInfo, with each cell taking an
 * equal share of the screen width. Each cell handles raw touches instead of using a click
 * listener. Pressing dims the icon; releasing restores it and passes the ThirdInfo at the holder's
 * layout position to OnItemClickListener. A cancelled gesture restores the icon without reporting
 * anything.
 */
package com.raltazo.iweight.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ThirdInfo;
import com.raltazo.iweight.utils.DensityUtils;

import java.util.List;

public class ThirdLoginAdapter extends RecyclerView.Adapter<ThirdLoginAdapter.ItemViewHolder> {

    private List<ThirdInfo> thirdInfoList;
    private OnItemClickListener listener;

    public ThirdLoginAdapter(List<ThirdInfo> thirdInfoList, OnItemClickListener listener) {
        this.thirdInfoList = thirdInfoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_third_item, parent, false);
        // Cell width is the screen width divided by the list size, so 1080 px across 4 entries
        // gives 270 px each; CENTER gravity keeps the icon in the middle of that width.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.getScreenWidth(parent.getContext()) / thirdInfoList.size(), ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        // The listener is passed into the holder, which captures it in its touch handler.
        return new ItemViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.ivThirdItem.setImageResource(thirdInfoList.get(position).getResId());
    }

    @Override
    public int getItemCount() {
        return thirdInfoList == null ? 0 : thirdInfoList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThirdItem;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ivThirdItem = itemView.findViewById(R.id.iv_third_item);
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Half alpha gives pressed feedback while the finger is down.
                            ivThirdItem.setAlpha(0.5f);
                            break;
                        case MotionEvent.ACTION_UP:
                            ivThirdItem.setAlpha(1f);
                            if (listener != null) {
                                // Every ACTION_UP that reaches this handler counts as a selection.
                                listener.onItemClick(thirdInfoList.get(getLayoutPosition()));
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            ivThirdItem.setAlpha(1f);
                            break;
                    }
                    // Returning true, including on ACTION_DOWN, claims the whole gesture, so the
                    // later UP or CANCEL events reach this handler.
                    return true;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ThirdInfo info);
    }
}
