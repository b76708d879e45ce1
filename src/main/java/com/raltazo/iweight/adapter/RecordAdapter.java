/*
 * Supplies an AdapterView with one cell per ChildItem, showing its title, value, optional unit and
 * optional state text. getView reuses cells through an ItemHolder stored in the view's tag. It
 * sets every field and color on each call because a reused cell still carries the previous item's
 * settings. An item's selected flag switches its cell between a theme-colored background with
 * white text and a white background with gray labels. setShowAppraisal affects only later getView
 * calls, since it triggers no refresh itself.
 */
package com.raltazo.iweight.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.utils.DataUtils;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

    private List<ChildItem> recordItems;
    private int dateType;

    /**
     * These colors are read whenever a new cell is inflated and are reused when painting recycled
     * cells. The first call always inflates, so they are set before any recycled cell is painted.
     */
    private int whiteColor;
    private int grayColor;
    private int themeColor;
    private boolean mShowAppraisal = true;//是否显示评级

    public void setShowAppraisal(boolean showAppraisal) {
        mShowAppraisal = showAppraisal;
    }

    public RecordAdapter(List<ChildItem> recordItems, int dateType) {
        this.recordItems = recordItems;
        this.dateType = dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    @Override
    public int getCount() {
        // recordItems has no null guard here, so the list must be non-null.
        return recordItems.size();
    }

    @Override
    public Object getItem(int position) {
        return recordItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            whiteColor = parent.getContext().getResources().getColor(R.color.white);
            grayColor = parent.getContext().getResources().getColor(R.color.dialog_result_choosebg);
            themeColor = parent.getContext().getResources().getColor(R.color.theme_color);

            // The view is inflated with a null parent, so the layout params on the XML root are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_two_grid_item, null);
            ItemHolder holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }
        ItemHolder tag = (ItemHolder) convertView.getTag();
        // getTitle is used as a string resource id and resolved here.
        tag.tvHtGiType.setText(parent.getContext().getString(recordItems.get(position).getTitle()));
        tag.tvHtGiValue.setText(recordItems.get(position).getValue());
        if (mShowAppraisal) {
            tag.tvHtGiStatus.setVisibility(View.VISIBLE);
            tag.tvHtGiStatus.setText(DataUtils.getDataState(parent.getContext(), recordItems.get(position)));
        } else {
            // INVISIBLE rather than GONE keeps the space of the state text, so cells keep the same
            // layout with or without ratings.
            tag.tvHtGiStatus.setVisibility(View.INVISIBLE);
        }
        // A null or empty unit collapses the unit view completely.
        if (TextUtils.isEmpty(recordItems.get(position).getUnit())) {
            tag.tvHtGiUnit.setVisibility(View.GONE);
        } else {
            tag.tvHtGiUnit.setVisibility(View.VISIBLE);
            tag.tvHtGiUnit.setText(recordItems.get(position).getUnit());
        }

        if (recordItems.get(position).isSelected()) {
            convertView.setBackgroundColor(themeColor);
            tag.tvHtGiType.setTextColor(whiteColor);
            tag.tvHtGiUnit.setTextColor(whiteColor);
            tag.tvHtGiStatus.setTextColor(whiteColor);
            tag.tvHtGiValue.setTextColor(whiteColor);
        } else {
            // When the cell is unselected, the value keeps the theme color while the other texts
            // turn gray.
            convertView.setBackgroundColor(whiteColor);
            tag.tvHtGiType.setTextColor(grayColor);
            tag.tvHtGiUnit.setTextColor(grayColor);
            tag.tvHtGiStatus.setTextColor(grayColor);
            tag.tvHtGiValue.setTextColor(themeColor);
        }

        return convertView;
    }

    class ItemHolder {
        @BindView(R.id.tv_ht_gi_type)
        TextView tvHtGiType;
        @BindView(R.id.tv_ht_gi_value)
        TextView tvHtGiValue;
        @BindView(R.id.tv_ht_gi_unit)
        TextView tvHtGiUnit;
        @BindView(R.id.tv_ht_gi_status)
        TextView tvHtGiStatus;

        ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
