/*
 * Feeds drawer rows to a ListView from a list of DrawerItem. getView reuses the row view the
 * ListView passes back and inflates a new one only when none is given, then fills the icon, title
 * and action icon of the item at that position.
 */
package com.evmevia.flashlight.torch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Backs the drawer list, one DrawerItem a row.
 */
public class DrawerAdapter extends BaseAdapter {

	/**
	 * The list is stored as given, so rows follow the list's order and size.
	 */
	List<DrawerItem> items;
	Context context;

	public DrawerAdapter(Context context, List<DrawerItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf compares by equals, which DrawerItem does not override, so this is the first
		// index holding the same instance; that equals position unless one instance appears twice.
		return items.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.drawer_list_item, null);
		}

		// All three views are set on every call, so a reused row never keeps the previous item's
		// title or icons.
		ImageView iconView = (ImageView) v.findViewById(R.id.drawer_icon);
		TextView titleView = (TextView) v.findViewById(R.id.drawer_title);
		ImageView actionIconView = (ImageView) v
				.findViewById(R.id.drawer_action_icon);
		DrawerItem item = items.get(position);
		iconView.setImageResource(item.getIconResId());
		titleView.setText(item.getTitle());
		actionIconView.setImageResource(item.getActionIconResId());

		return v;
	}
}
