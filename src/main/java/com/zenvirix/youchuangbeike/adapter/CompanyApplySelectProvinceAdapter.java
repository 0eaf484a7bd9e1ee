/*
 * Binds each province model to a row that shows its region name, in grey or black depending on the
 * is_use flag. Rows are recycled through a ViewHolder kept in the view's tag, so each call sets
 * the text color again instead of keeping a recycled row's old color.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.cooperation.CompanySelectProvinceModel;

import java.util.List;

/**
 * 公司申请时选择省份列表适配器
 */
public class CompanyApplySelectProvinceAdapter extends HHBaseAdapter<CompanySelectProvinceModel> {

    public CompanyApplySelectProvinceAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag is reused.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_compant_select_province, null);
            holder = new ViewHolder();
            holder.provinceNameTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_province_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CompanySelectProvinceModel item = getList().get(position);

        holder.provinceNameTextView.setText(item.getRegion_name());
        // is_use为0时显示灰色文字，否则显示黑色文字
        if (item.getIs_use().equals("0")) {
            // Reached when getIs_use() equals "0". The comparison calls equals on that value, so
            // it must not be null. Any other value, including "1", gives black text.
            holder.provinceNameTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
        } else {
            holder.provinceNameTextView.setTextColor(getContext().getResources().getColor(R.color.black_text));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView provinceNameTextView;
    }
}
