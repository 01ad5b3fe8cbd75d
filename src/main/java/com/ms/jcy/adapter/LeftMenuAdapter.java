/*
 * Feeds a list of LeftMenuItem entries into a ListView. Each row is inflated from
 * lv_leftmenuitem_layout once and then reused, and getView fills its icon and label from the item
 * at that position. The caller's list is kept by reference, so later edits to it reach the menu
 * when the list view next refreshes.
 */
package com.ms.jcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.bean.LeftMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 左边侧滑菜单ListView的适配器
 */
public class LeftMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<LeftMenuItem> list_data = new ArrayList<LeftMenuItem>();


    public LeftMenuAdapter(Context mContext, List<LeftMenuItem> mList_data) {
        this.context = mContext;
        // Replaces the empty list created at the field, so the adapter reads the caller's own list
        // and not a copy.
        this.list_data = mList_data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_data.size() == 0 ? 0 : list_data.size();
    }

    @Override
    public LeftMenuItem getItem(int position) {
        return list_data != null ? list_data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id shifts whenever entries before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.lv_leftmenuitem_layout, parent, false);
        }
        ImageView imgv = (ImageView) convertView.findViewById(R.id.iv_menuimage);
        imgv.setImageResource(list_data.get(position).imageDrawable);
        TextView tvStr = (TextView) convertView.findViewById(R.id.tv_strmenu);
        // menuStr is a string resource id and imageDrawable a drawable id, so both are resolved on
        // every bind.
        tvStr.setText(context.getResources().getString(list_data.get(position).menuStr));
        return convertView;
    }
}
