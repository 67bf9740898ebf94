/*
 * Turns a BookingModule's response list into booking-history rows, each showing a circular product
 * image with name, date, time and duration in white text. Positions are mirrored against the list,
 * so the last stored entry appears at position 0, and getView reads through the same mirrored
 * index that getItem uses. Views are recycled through a ViewHolder stored as the view's tag.
 */
package com.garreza.care.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.garreza.care.R;
import com.garreza.care.models.BookingModule;
import com.garreza.care.utils.AppController;
import com.garreza.care.utils.BaseActivity;
import com.garreza.care.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BookingCoverFlowAdapter extends BaseAdapter {
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Context context;
	BookingModule items;
	int Resource;
	private ArrayList<BookingModule> proditems;
	private final LayoutInflater inflater;
	public BookingCoverFlowAdapter(Context con, BookingModule items){
		this.context=con;
		this.items=items;
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Requires items and its response list to be non-null; an empty list shows no rows.
		return items.getResponse().size();
	}

	// Items are shown in reverse order, newest booking first
	@Override
	public BookingModule.Response getItem(int index) {
		// With five entries, index 0 reads element 4 and index 4 reads element 0.
		return items.getResponse().get(getCount()-index-1);
	}

	@Override
	public long getItemId(int position) {
		// The id is the displayed position, not the underlying list index.
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
        // A recycled view already carries its holder and white text, so only the content below is
        // refreshed.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // The layout is inflated without a parent, so the layout parameters of its root
            // element are not applied.
            convertView = inflater.inflate(R.layout.layout_bookinghistory, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.displayproductimage);
            viewHolder.prodname = (TextView) convertView.findViewById(R.id.displayproductname);
            viewHolder.proddate = (TextView) convertView.findViewById(R.id.displaydate);
            viewHolder.prodtime = (TextView) convertView.findViewById(R.id.displaytime);
            viewHolder.prodduration = (TextView) convertView.findViewById(R.id.displayduration);
            viewHolder.prodname.setTextColor(Color.WHITE);
            viewHolder.proddate.setTextColor(Color.WHITE);
            viewHolder.prodtime.setTextColor(Color.WHITE);
            viewHolder.prodduration.setTextColor(Color.WHITE);
            convertView.setTag(viewHolder);
        }
        // The image URL is the shared base prefix followed by the product's image path, cropped by
        // CircleTransform.
        Picasso.with(context).load(BaseActivity.urlImageBase+getItem(i).getProduct_image()).transform(new CircleTransform()).into( viewHolder.imageView);
        // Uses the same mirrored index as getItem(i), so the text and the image describe the same
        // booking.
        viewHolder.prodname.setText(items.getResponse().get(getCount()-i-1).getProduct_name());
        viewHolder.proddate.setText("Date: "+items.getResponse().get(getCount()-i-1).getCreated_date());
        viewHolder.prodtime.setText("Time: "+items.getResponse().get(getCount()-i-1).getTime());
        viewHolder.prodduration.setText(items.getResponse().get(getCount()-i-1).getDuration()+" Minutes Duration");
        return convertView;
	}

	public static class ViewHolder {
        public ImageView imageView;
        public TextView prodname;
        public TextView proddate;
        public TextView prodtime;
        public TextView prodduration;
    }
}
