/*
 * Shows home page modules as rows of a square icon and a name. The icon's side is one eighth of
 * the screen width, and its image is loaded from the module's image value at that size with a
 * placeholder.
 */
package com.zenvirix.youchuangbeike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.zenvirix.youchuangbeike.R;
import com.zenvirix.youchuangbeike.model.MainPageInfoModuleModel;
import com.zenvirix.youchuangbeike.utils.image.ImageLoader;

import java.util.List;

/**
 * 首页module的Adapter
 */
public class MainPageModuleAdapter extends HHBaseAdapter<MainPageInfoModuleModel> {

    /**
     * 首页module的Adapter
     */
    public MainPageModuleAdapter(Context context, List<MainPageInfoModuleModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_main_page_module, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) ViewHelper.findView(convertView, R.id.img_impm_img);
            holder.nameTextView = (TextView) ViewHelper.findView(convertView, R.id.tv_impm_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recomputed on each bind. For example, a 1080 px wide screen gives 1080 / 8 = 135 px.
        int width = ScreenUtils.getScreenWidth(getContext()) / 8;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                width, width);
        holder.imageView.setLayoutParams(itemParams);
        MainPageInfoModuleModel module = getList().get(position);
        // Asks the loader for an image of exactly width × width, so the decoded size matches the
        // view set just above.
        ImageLoader.getInstance().loadImageSized(getContext(), R.drawable.default_img_circle, module.getModule_img(), holder.imageView, width, width);
        holder.nameTextView.setText(module.getModule_name());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }
}
