/*
 * Pairs two parallel arrays by index: menuTypes[i] decides what a tap on row i reports, and
 * menuTitles[i] supplies that row's string resource. The row count comes from menuTypes, so
 * menuTitles needs at least as many entries. Each holder attaches its click handler once and looks
 * up its row only when tapped.
 */
package com.raltazo.iweight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.R;

/**
 * Rows of a menu: each shows its title and reports its menu type when tapped.
 */
public class BaseMenuAdapter extends RecyclerView.Adapter<BaseMenuAdapter.MenuHolder> {

    private int[] menuTypes;
    private int[] menuTitles;
    private OnMenuClickListener listener;

    public BaseMenuAdapter(int[] menuTypes, int[] menuTitles, OnMenuClickListener listener) {
        this.menuTypes = menuTypes;
        this.menuTitles = menuTitles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu, parent, false));
    }

    /**
     * The inflated item_home_menu root is cast straight to TextView, so that layout's root must be
     * one, and setText(int) treats the title as a string resource id.
     */
    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        ((TextView) holder.itemView).setText(menuTitles[position]);
    }

    @Override
    public int getItemCount() {
        return menuTypes.length;
    }

    class MenuHolder extends RecyclerView.ViewHolder {
        MenuHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time, so a recycled holder reports the type
                    // of the row it shows now, not the one it was created for.
                    listener.onMenuClick(menuTypes[getLayoutPosition()]);
                }
            });
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(int menuType);
    }
}
