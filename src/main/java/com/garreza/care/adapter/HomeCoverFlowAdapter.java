/*
 * Feeds a cover-flow widget with product images from a HomeModule's response list, in list order.
 * Each cell is inflated once with a fixed 285 by 285 size and a ViewHolder tag, then reused. On
 * every call the product image is loaded through Picasso and reshaped by RectangleTransform.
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
import com.garreza.care.models.HomeModule;
import com.garreza.care.utils.BaseActivity;
import com.garreza.care.utils.RectangleTransform;
import com.squareup.picasso.Picasso;

public class HomeCoverFlowAdapter  extends FancyCoverFlowAdapter {
    HomeModule items;
    Context context;
    private final LayoutInflater inflater;
    public HomeCoverFlowAdapter(Context con, HomeModule items){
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
    public HomeModule.Response getItem(int index) {
        return items.getResponse().get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(int i, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A reused view already has its holder and its fixed size, so only the image is reloaded.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {

            convertView = inflater.inflate(R.layout.home_item, null);

            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewProductItem);

            convertView.setTag(viewHolder);
            // The size is applied only when the cell is first inflated.
            convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(285, 285));
        }

        // The URL is the shared base prefix plus the product image path, and no placeholder is set
        // while it loads.
        Picasso.with(context).load(BaseActivity.urlImageBase+getItem(i).getProduct_image()).transform(new RectangleTransform()).into( viewHolder.imageView);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
    }

}
