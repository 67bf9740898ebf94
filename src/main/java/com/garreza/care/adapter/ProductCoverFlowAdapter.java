/*
 * Feeds a cover-flow widget with one image for each entry of a ProductModule's response list, in
 * list order. Cells are inflated once at a fixed 300 by 300 size with a ViewHolder tag and reused
 * afterwards. Each call loads the entry's category_image value through Picasso, with a
 * launcher-icon placeholder and RectangleTransform.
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
import com.garreza.care.models.ProductModule;
import com.garreza.care.utils.BaseActivity;
import com.garreza.care.utils.RectangleTransform;
import com.squareup.picasso.Picasso;

public class ProductCoverFlowAdapter extends FancyCoverFlowAdapter {

    ProductModule items;
    Context context;
    private final LayoutInflater inflater;

    public ProductCoverFlowAdapter(Context con, ProductModule items){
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
    public ProductModule.Response getItem(int i) {
        // The position equals the list index, with no mirroring.
        return items.getResponse().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A reused view keeps its holder and its 300 by 300 size, so only its image is replaced.
        if (reuseableView != null) {
        	viewHolder = (ViewHolder) reuseableView.getTag();
        } else {

        	reuseableView = inflater.inflate(R.layout.product_item, null);

            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) reuseableView.findViewById(R.id.imageViewProductItem);

            reuseableView.setTag(viewHolder);

            reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(300, 300));
        }

        // The URL joins the shared base prefix with the entry's category_image value.
        Picasso.with(context).load(BaseActivity.urlImageBase+getItem(i).getCategory_image()).placeholder(R.mipmap.ic_launcher).transform(new RectangleTransform()).into( viewHolder.imageView);

        return reuseableView;
    }

    public static class ViewHolder {
        public ImageView imageView;
    }
}
