/*
 * Feeds a cover-flow widget with category images, one for each entry in a CategoryModule's
 * response list, in list order. getCoverFlowItem reuses a view's tagged ViewHolder when it is
 * given one; otherwise it inflates the item layout. It then loads the category image through
 * Picasso.
 */
package com.garreza.care.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garreza.care.R;
import com.garreza.care.fancyFlow.FancyCoverFlow;
import com.garreza.care.fancyFlow.FancyCoverFlowAdapter;
import com.garreza.care.models.CategoryModule;
import com.garreza.care.utils.BaseActivity;
import com.squareup.picasso.Picasso;

public class CategoryCoverFlowAdapter extends FancyCoverFlowAdapter {

    CategoryModule items;
    Context context;
    private final LayoutInflater inflater;

    public CategoryCoverFlowAdapter(Context con, CategoryModule items){
        this.context=con;
        this.items=items;
        this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Items and its response list must be non-null.
        return items.getResponse().size();
    }

    @Override
    public CategoryModule.Response getItem(int i) {
        // Positions map straight to list indexes, unlike the mirrored booking list.
        return items.getResponse().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {



        ViewHolder viewHolder;

        if (reuseableView != null) {
            viewHolder = (ViewHolder) reuseableView.getTag();
        } else {

            reuseableView = inflater.inflate(R.layout.category_item, null);

            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) reuseableView.findViewById(R.id.imageViewProductItem);

            reuseableView.setTag(viewHolder);
            // Layout params are set only on first inflation, with full width and a height that
            // wraps the content; recycled views keep them.
            reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The launcher icon shows until the image arrives, and no transform is applied, unlike the
        // home and product adapters.
        Picasso.with(context).load(BaseActivity.urlImageBase+getItem(i).getCategory_image()).placeholder(R.mipmap.ic_launcher).into( viewHolder.imageView);
        return reuseableView;
    }


    public static class ViewHolder {
        public ImageView imageView;
    }
}
