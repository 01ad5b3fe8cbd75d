/*
 * Backs an ExpandableListView with two levels. Each ZhuantiSubListBean is a group whose header
 * shows the sub-category name from getmZhuanti_subBean, and that bean's getmNewsBeans list
 * supplies the child rows. Group and child views are inflated once and then reused. Child rows
 * show a title and content text, plus an image that PicLoaderImage fetches when the item has a
 * URL. The bean list is kept by reference, so every count and lookup reads the caller's current
 * data.
 */
package com.ms.jcy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.jcy.R;
import com.ms.jcy.bean.NewsBean;
import com.ms.jcy.bean.ZhuantiSubListBean;
import com.ms.jcy.net.PicLoaderImage;
import com.ms.jcy.net.PicLoaderListenerCompare;
import com.ms.jcy.tools.JcyStringUtils;

import java.util.List;

public class ZhuantiSubAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    List<ZhuantiSubListBean> zhuantiSubListBeans;

    private PicLoaderListenerCompare mImageListener;

    public ZhuantiSubAdapter(Context context, List<ZhuantiSubListBean> zhuantiSubListBeans) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.zhuantiSubListBeans = zhuantiSubListBeans;
    }


    @Override
    public NewsBean getChild(int groupPosition, int childPosition) {
        return zhuantiSubListBeans.get(groupPosition).getmNewsBeans().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since the first child of every group is 0. Because
        // hasStableIds returns false, these ids are not treated as lasting identities.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View item, ViewGroup parent) {
        if (item == null)
            item = mInflater.inflate(R.layout.lv_news_item, parent, false);
        NewsBean newsBean = zhuantiSubListBeans.get(groupPosition).getmNewsBeans().get(childPosition);

        TextView mTv_title = (TextView) item.findViewById(R.id.tv_title);
        TextView mTv_content = (TextView) item.findViewById(R.id.tv_content);
        ImageView imagePic = (ImageView) item.findViewById(R.id.image_newPic);

        mTv_title.setText(newsBean.getTitle());
        mTv_content.setText(newsBean.getArticleContent());
        // The icon is reset to the placeholder first because a recycled row may still show the
        // previous item's picture while the new one loads.
        imagePic.setImageResource(R.drawable.icon);
        if (!JcyStringUtils.isEmpty(newsBean.getStrImgUrl())) {
            imagePic.setVisibility(View.VISIBLE);
            // Tagging the view with its URL records which picture this row currently wants. This
            // matters because a recycled row can be rebound before an earlier load finishes.
            imagePic.setTag(newsBean.getStrImgUrl());
            PicLoaderImage.loaderImage(newsBean.getStrImgUrl(), imagePic, mImageListener);
        } else {
            // GONE removes the image from layout entirely, so rows without an image URL leave no
            // empty picture space.
            imagePic.setVisibility(View.GONE);
        }
        return item;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return zhuantiSubListBeans.get(groupPosition).getmNewsBeans().size();
    }

    @Override
    public List<NewsBean> getGroup(int groupPosition) {
        // The group object handed out is the news list itself, not the ZhuantiSubListBean. Callers
        // that need the sub-category name must go through the bean list.
        return zhuantiSubListBeans.get(groupPosition).getmNewsBeans();
    }

    @Override
    public int getGroupCount() {
        return zhuantiSubListBeans.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.lv_zhuanti_sub_item, parent, false);
        TextView tv_catetoryName = (TextView) convertView.findViewById(R.id.tv_show_subtitle);
        tv_catetoryName.setText(zhuantiSubListBeans.get(groupPosition).getmZhuanti_subBean().getSubCName());
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_zhuanti_More);
        // The indicator's selected state mirrors whether the group is expanded, so a state-list
        // drawable can show an open or closed arrow. It is set in both branches because header
        // views are recycled and may carry the previous state.
        if (isExpanded)
            iv.setSelected(true);
        else
            iv.setSelected(false);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
