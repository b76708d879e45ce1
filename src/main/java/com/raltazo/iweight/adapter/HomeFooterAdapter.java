/*
 * Lists body-measurement rows (ChildItem) and, when weight history exists, appends one footer row
 * showing the history curve and the latest weight. Child rows use the base class's default view
 * type 0, and the footer uses footType at position itemList.size(). Tapping a child row flips its
 * selected flag. On expansion it fills in description, hint texts and range dividers from the
 * current user, then calls notifyItemChanged so that onBindViewHolder redraws the row expanded
 * with a SubsectionView, or collapsed. Items are mutated in place, and taps do nothing until
 * currentUser is set.
 */
package com.raltazo.iweight.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.HistoryCurveData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.customview.HistoryCurveView;
import com.raltazo.iweight.ui.customview.SubsectionView;
import com.raltazo.iweight.utils.DataUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class HomeFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Used for strings, string arrays, colours and drawables, both in binding and in the click
     * handler.
     */
    private Context context;
    /**
     * Child rows in display order; the click handler mutates these items' selected flag and cached
     * texts and dividers, so the caller's list sees those changes.
     */
    private ArrayList<ChildItem> itemList;
    /**
     * Weight history in display order: the first entry gives the curve's start date, the last
     * gives the footer's time and weight. A null or empty list removes the footer row.
     */
    private LinkedList<HistoryCurveData> historyList;
    /**
     * Supplies sex, age, height, weight and weight unit; while null, taps on child rows are
     * ignored.
     */
    private UserInfo currentUser;
    
    /**
     * Footer view type; child rows get 0 from the base class, so any other value keeps the two row
     * kinds apart.
     */
    private int footType = 11;
    
    public HomeFooterAdapter(Context context, UserInfo currentUser, ArrayList<ChildItem> itemList, LinkedList<HistoryCurveData> historyList) {
        this.itemList = itemList;
        this.context = context;
        this.historyList = historyList;
        this.currentUser = currentUser;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the footer layout for footType and the child layout for every other type,
        // matching what getItemViewType returns.
        RecyclerView.ViewHolder viewHolder;
        if (viewType == footType) {
            View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_home_footer, parent, false);
            viewHolder = new HomeFooterAdapter.FooterHolder(foot);
        } else {
            View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_footer_child, parent, false);
            viewHolder = new HomeFooterAdapter.ChildHolder(child);
        }
        return viewHolder;
    }
    
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == footType) {
            // Footer is only reached when historyList is non-empty, so the last entry below
            // exists.
            FooterHolder footerHolder = (FooterHolder) holder;
            HistoryCurveData lastData = historyList.get(historyList.size() - 1);
            // With one entry there is no range to draw, so the curve is hidden while the time and
            // weight below still come from that entry.
            if (historyList.size() <= 1) {
                footerHolder.historyCurveView.setVisibility(View.GONE);
            } else {
                footerHolder.historyCurveView.setVisibility(View.VISIBLE);
                String startDate = historyList.get(0).getDate();
                String endDate = lastData.getDate();
                // The curve receives every history entry as a float plus the first and last
                // entries' dates.
                footerHolder.historyCurveView.setValueList(DataUtils.curveDataToFloatList(historyList), startDate, endDate);
            }
            
            // Time is set only when both strings are non-empty; otherwise the view keeps whatever
            // text it had.
            if (!TextUtils.isEmpty(lastData.getDate()) && !TextUtils.isEmpty(lastData.getTime())) {
                // Drops the first five characters of the date and the last three of the time; a
                // time "hh:mm:ss" becomes "hh:mm".
                String time = lastData.getDate().substring(5) + " " + lastData.getTime().substring(0, lastData.getTime().length() - 3);
                footerHolder.tvFooterTime.setText(time);
            }
            // The latest weight is multiplied by ten and formatted by DataUtils.getWeightStr in
            // the user's weight unit, cast to a byte.
            float weight = lastData.getWeight() * 10.0f;
            footerHolder.tvFooterValue.setText(DataUtils.getWeightStr(weight, (byte) currentUser.getWeiUnit(), null, context));
        } else {
            ChildHolder childHolder = (ChildHolder) holder;
            // Child rows index itemList directly; they fill positions 0 to itemList.size() - 1,
            // ahead of the footer.
            ChildItem item = itemList.get(position);
            childHolder.ivParamsType.setImageResource(item.getIcon());
            childHolder.tvParamsType.setText(item.getTitle());
            if ((item.getHint() == null) || (item.getHint().isEmpty())) {
                childHolder.tvParamsHint.setVisibility(View.GONE);
            } else {
                childHolder.tvParamsHint.setVisibility(View.VISIBLE);
                childHolder.tvParamsHint.setText(item.getHint());
            }
            // A value equal to the R.string.zanwu text is shown alone; any other value gets the
            // unit appended, so "23.5" with unit "%" shows "23.5%".
            String value = TextUtils.equals(item.getValue(), context.getString(R.string.zanwu)) ? item.getValue() : item.getValue() + item.getUnit();
            childHolder.tvParamsValue.setText(value);
            // A state other than -1 picks the colour resource at that index of the item's colour
            // array. With state -1 or no array the text is black, which also resets a recycled
            // holder's colour.
            if ((item.getState() != -1) && (null != item.getSubsectionColor())) {
                childHolder.tvParamsValue.setTextColor(context.getResources().getColor(item.getSubsectionColor()[item.getState()]));
            } else {
                childHolder.tvParamsValue.setTextColor(Color.BLACK);
            }
            // Rows without info show no arrow and never expand; rows with info show an up arrow
            // plus description when selected and a down arrow when not.
            if (item.isShowInfo()) {
                if (item.isSelected()) {
                    childHolder.ivArrow.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_arrow_up));
                    childHolder.tvDescribe.setVisibility(View.VISIBLE);
                    childHolder.tvDescribe.setText(item.getDescribe());
                    // The range bar needs a state plus both divider values and labels, which the
                    // click handler fills on first expansion; otherwise only the description
                    // shows.
                    if ((item.getState() != -1) && (item.getDividerLabelArr() != null) && (item.getSubsectionArr() != null)) {
                        childHolder.subsectionView.setVisibility(View.VISIBLE);
                        // Every bar setting comes from the item, so the bar reflects exactly what
                        // the click handler stored.
                        childHolder.subsectionView.setIcon(R.mipmap.home_poit);
                        childHolder.subsectionView.setUnit(item.getUnit());
                        childHolder.subsectionView.setValue(item.getNumber());
                        childHolder.subsectionView.setShowInteger(item.isShowInteger());
                        childHolder.subsectionView.setSubsectionColor(item.getSubsectionColor());
                        childHolder.subsectionView.setSubsectionArr(item.getSubsectionArr());
                        childHolder.subsectionView.setTextArr(item.getTextArr());
                        childHolder.subsectionView.setDividerLabelArr(item.getDividerLabelArr());
                    } else {
                        childHolder.subsectionView.setVisibility(View.GONE);
                    }
                } else {
                    childHolder.ivArrow.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_arrow_down));
                    childHolder.subsectionView.setVisibility(View.GONE);
                    childHolder.tvDescribe.setVisibility(View.GONE);
                }
            } else {
                // Resource id 0 clears the arrow image.
                childHolder.ivArrow.setImageResource(0);
                childHolder.subsectionView.setVisibility(View.GONE);
                childHolder.tvDescribe.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public int getItemCount() {
        // Adds one row for the footer when history is present: 8 items and 3 history entries give
        // 9 rows, and a null itemList with history gives just the footer.
        if (null != historyList && !historyList.isEmpty()) {
            return itemList == null ? 1 : 1 + itemList.size();
        } else {
            return itemList == null ? 0 : itemList.size();
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // The footer sits right after the last child: with 8 items, position 8 is footType and
        // positions 0 to 7 are type 0.
        if (null != historyList && !historyList.isEmpty()) {
            if (position == itemList.size()) {
                return footType;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return super.getItemViewType(position);
        }
    }
    
    /**
     * Replaces the user whose sex, age, height, weight and unit feed later dividers and the
     * footer's unit. Arrays already stored on items are kept, because the click handler fills them
     * only while they are null.
     */
    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;
    }
    
    /**
     * Footer views are found by id directly rather than through ButterKnife.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tvFooterValue;
        TextView tvFooterTime;
        HistoryCurveView historyCurveView;
        
        FooterHolder(View view) {
            super(view);
            tvFooterValue = (TextView) view.findViewById(R.id.tv_footer_value);
            tvFooterTime = (TextView) view.findViewById(R.id.tv_footer_time);
            historyCurveView = (HistoryCurveView) view.findViewById(R.id.hcv_weight);
        }
        
    }
    
    /**
     * ButterKnife.bind fills these fields through the generated binding class for this holder.
     */
    class ChildHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.iv_params_type)
        ImageView ivParamsType;
        @BindView(R.id.tv_params_type)
        TextView tvParamsType;
        @BindView(R.id.tv_params_hint)
        TextView tvParamsHint;
        @BindView(R.id.tv_params_value)
        TextView tvParamsValue;
        @BindView(R.id.iv_params_arrow)
        ImageView ivArrow;
        @BindView(R.id.item_describe)
        TextView tvDescribe;
        @BindView(R.id.subsection_view)
        SubsectionView subsectionView;
        
        ChildHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                // getAdapterPosition gives -1 when the holder is no longer bound, so negative
                // positions and any position at or past itemList.size() are ignored.
                int position = getAdapterPosition();
                if (position < 0 || position >= itemList.size()) {
                    return;
                }
                // The dividers depend on the user's sex, age, height and weight, so nothing
                // toggles without a user.
                if (currentUser == null) {
                    return;
                }
                ChildItem item = itemList.get(position);
                // Collapsing only clears the flag; stored texts and dividers stay for the next
                // expansion.
                if (item.isSelected()) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                    // Texts and dividers are computed only while either array is null, so each
                    // item's ranges are built once. Ids that only set a description keep null
                    // arrays, so they redo that step on every expansion.
                    if ((null == item.getSubsectionArr()) || (null == item.getDividerLabelArr())) {
                        // The item id selects the measurement; ids with no case here, such as 15
                        // and 16, only toggle selection with nothing filled in.
                        switch (item.getId()) {
                            case 0: //ROM 肌肉率
                                item.setDescribe(context.getString(R.string.ROM_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.rom_hint));
                                float[] ROMDivider = DataUtils.getRomDivider(currentUser.getSex());
                                item.setSubsectionArr(ROMDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(ROMDivider));
                                // setShowInteger(true) is set for ids 0, 1, 3, 4, 5, 6 and 18; the
                                // other ids leave the item's flag as it was.
                                item.setShowInteger(true);
                                break;
                            
                            case 1:
                                item.setDescribe(context.getString(R.string.VWC_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.vwc_hint));
                                float[] VisceralFatDivider = DataUtils.getVwcDivider(currentUser.getSex());
                                item.setSubsectionArr(VisceralFatDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(VisceralFatDivider));
                                item.setShowInteger(true);
                                break;
                            
                            case 2:
                                item.setDescribe(context.getString(R.string.BM_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.bm_hint));
                                // These ranges scale with body weight in kilograms, taken from the
                                // user's stored fat data.
                                float[] BMDivider = DataUtils.getBmDivider(currentUser.getSex(), DataUtils.getKgWeight(currentUser.getFatData()));
                                item.setSubsectionArr(BMDivider);
                                // Labels are formatted for the user's weight unit, except that
                                // unit 2 is passed as 1 for this item.
                                item.setDividerLabelArr(DataUtils.getLabel(BMDivider, currentUser.getWeiUnit() == 2 ? 1 : (byte) currentUser.getWeiUnit()));
                                break;
                            
                            case 3: //BMR 基础代谢率
                                item.setDescribe(context.getString(R.string.BMR_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.bmr_hint));
                                float[] BMRDivider = DataUtils.getBmrDivider(currentUser.getAge(), currentUser.getSex(), DataUtils.getKgWeight(currentUser.getFatData()));
                                item.setSubsectionArr(BMRDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(BMRDivider));
                                item.setShowInteger(true);
                                break;
                            
                            case 4:
                                item.setDescribe(context.getString(R.string.UVI_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.uvi_hint));
                                float[] UVIDivider = DataUtils.getUviDivider();
                                item.setSubsectionArr(UVIDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(UVIDivider));
                                item.setShowInteger(true);
                                break;
                            
                            case 5: //SFR 皮下脂肪
                                item.setDescribe(context.getString(R.string.SFR_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.sfr_hint));
                                float[] SFRDivider = DataUtils.getSfrDivider(currentUser.getSex());
                                item.setSubsectionArr(SFRDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(SFRDivider));
                                item.setShowInteger(true);
                                break;
                            
                            case 6: //PP 蛋白质
                                item.setDescribe(context.getString(R.string.PP_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.pp_hint));
                                float[] PPDivider = DataUtils.getPPDivider(currentUser.getSex());
                                item.setSubsectionArr(PPDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(PPDivider));
                                item.setShowInteger(true);
                                break;
                            
                            case 7: //BODYAGE 身体年龄
                                // Ids 7, 8, 9, 11 and 14 get only a description, so when expanded
                                // they show text with no range bar, since bind requires both
                                // arrays.
                                item.setDescribe(context.getString(R.string.BODYAGE_exp));
                                break;
                            
                            case 8: //standardWeight 标准体重
                                item.setDescribe(context.getString(R.string.standardWeight_exp));
                                break;
                            
                            case 9: //controlWeight 控制体重
                                item.setDescribe(context.getString(R.string.controlWeight_exp));
                                break;
                            
                            case 10:
                                item.setDescribe(context.getString(R.string.fat_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.bfr_hint));
                                // Fat ranges depend on weight in kilograms, age and sex, and their
                                // labels follow the user's weight unit.
                                float[] FatDivider = DataUtils.getFatDivider(DataUtils.getKgWeight(currentUser.getFatData()), currentUser.getAge(), currentUser.getSex());
                                item.setSubsectionArr(FatDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(FatDivider, (byte) currentUser.getWeiUnit()));
                                break;
                            
                            case 11: //removeFatWeight 去脂体重
                                item.setDescribe(context.getString(R.string.removeFatWeight_exp));
                                break;
                            
                            case 12: //muscleMass 肌肉量
                                item.setDescribe(context.getString(R.string.muscleMass_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.rom_hint));
                                float[] muscleMassDivider = DataUtils.getMuscleMassDivider(currentUser.getSex(), DataUtils.getKgWeight(currentUser.getFatData()));
                                item.setSubsectionArr(muscleMassDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(muscleMassDivider, (byte) currentUser.getWeiUnit()));
                                break;
                            
                            case 13: //protein 总蛋白
                                item.setDescribe(context.getString(R.string.protein_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.pp_hint));
                                float[] proteinDivider = DataUtils.getProDivider(currentUser.getSex(), DataUtils.getKgWeight(currentUser.getFatData()));
                                item.setSubsectionArr(proteinDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(proteinDivider, (byte) currentUser.getWeiUnit()));
                                break;
                            
                            case 14: //fatLevel 脂肪等级
                                item.setDescribe(context.getString(R.string.fatLevel_exp));
                                break;
                            
                            case 17: //BMI 体质指数
                                item.setDescribe(context.getString(R.string.BMI_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.bmi_hint));
                                float[] BMIDivider = DataUtils.getBmiDivider(currentUser.getSex(), currentUser.getAge());
                                item.setSubsectionArr(BMIDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(BMIDivider));
                                break;
                            
                            case 18: //BFR 脂肪率
                                item.setDescribe(context.getString(R.string.BFR_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.bfr_hint));
                                float[] BFRDivider = DataUtils.getBfrDivider(currentUser.getAge(), currentUser.getSex());
                                item.setSubsectionArr(BFRDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(BFRDivider));
                                item.setShowInteger(true);
                                break;
                            
                            case 19: //WEI 体重
                                item.setDescribe(context.getString(R.string.WEI_exp));
                                item.setTextArr(context.getResources().getStringArray(R.array.wei_hint));
                                // Weight ranges depend only on height, with labels in the user's
                                // weight unit.
                                float[] WEIDivider = DataUtils.getWeightDivider(currentUser.getHeight());
                                item.setSubsectionArr(WEIDivider);
                                item.setDividerLabelArr(DataUtils.getLabel(WEIDivider, (byte) currentUser.getWeiUnit()));
                                break;
                        }
                    }
                }
                // Rebinding this position redraws the arrow, description and range bar from the
                // new selected state and stored arrays.
                notifyItemChanged(position);
            });
        }
    }
}
