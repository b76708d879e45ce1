/*
 * Each row shows an ItemUnit's title string, checked when isCurrent is true, and a tap passes that
 * item's unitType to the listener. The adapter never writes isCurrent, so after a tap the listener
 * must update the items and refresh the list before the check mark moves.
 */
package com.raltazo.iweight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ItemUnit;

import java.util.List;

/**
 * The unit list of the unit screen: each row its unit's name, checked when current; a tap reports
 * the row's unit.
 */
public class ChangeUnitAdapter extends RecyclerView.Adapter<ChangeUnitAdapter.UnitHolder> {

    private final List<ItemUnit> items;
    private final OnUnitChangedListener listener;

    public ChangeUnitAdapter(List<ItemUnit> items, OnUnitChangedListener listener, int currentUnit) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UnitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnitHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UnitHolder holder, int position) {
        final ItemUnit item = items.get(position);
        holder.tvUnit.setText(item.unitTitle);
        holder.tvUnit.setChecked(item.isCurrent);
        // The listener is set on every bind and captures this position's item, so a recycled row
        // reports the unit it now shows rather than the one it was created for.
        holder.itemView.setOnClickListener(v -> listener.onUnitChanged(item.unitType));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class UnitHolder extends RecyclerView.ViewHolder {
        final CheckedTextView tvUnit;

        UnitHolder(View itemView) {
            super(itemView);
            tvUnit = itemView.findViewById(R.id.tv_item_unit);
        }
    }

    public interface OnUnitChangedListener {
        void onUnitChanged(int heightUnit);
    }
}
