/*
 * Supplies the grid cells for CasherView. It keeps its own copy of the entries, padded by
 * CasherView.fillEmptyPayItem, and builds each cell as an icon above a name inside a 120dp square
 * with the pressed-state background from getbg. Recycled cells keep their child views in a
 * ViewHolder tag, so only new cells build a layout.
 */
package com.dorsaza.cashier;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorsaza.cashier.data.PayEntry;
import com.dorsaza.cashier.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

class PayStyleAdapter extends BaseAdapter {

	final CasherView casherView;

	PayStyleAdapter(CasherView casherView) {
		this.casherView = casherView;
	}

	/**
	 * Separate from CasherView's payList, so changes there appear only after the next setData.
	 */
	private List data = new ArrayList();

	/**
	 * Copies before padding, so the filler items go into this list and never into the caller's
	 * list.
	 */
	final void setData(List datas) {
		data.clear();
		data.addAll(datas);
		casherView.fillEmptyPayItem(data);
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public PayEntry getItem(int position) {
		return (PayEntry) data.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across setData calls.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// This local holds the entry and hides the list field of the same name inside this method.
		PayEntry data = getItem(position);
		ViewHolder holder = null;
		View root = null;
		// Child views are built only when there is no view to recycle; a recycled view gets its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();

			root = new LinearLayout(casherView.getContext());
			((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) root).setGravity(Gravity.CENTER);
			root.setBackground(casherView.getbg());
			LinearLayout subview = new LinearLayout(casherView.getContext());
			subview.setOrientation(LinearLayout.VERTICAL);
			subview.setGravity(Gravity.CENTER);
			holder.iv_icon = new ImageView(casherView.getContext());
			holder.iv_icon.setScaleType(ScaleType.FIT_XY);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
					DeviceUtils.dp2px(casherView.getContext(), 45),
					DeviceUtils.dp2px(casherView.getContext(), 45));
			subview.addView(holder.iv_icon, layoutparams);

			holder.tv_name = new TextView(casherView.getContext());
			holder.tv_name.setTextColor(Color.rgb(51, 51, 51));
			holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			holder.tv_name.setIncludeFontPadding(false);
			LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutparams1.setMargins(0, DeviceUtils.dp2px(
					casherView.getContext(), 6), 0, 0);
			subview.addView(holder.tv_name, layoutparams1);

			((LinearLayout) root).addView(subview, new LinearLayout.LayoutParams(
					DeviceUtils.dp2px(casherView.getContext(), 120),
					DeviceUtils.dp2px(casherView.getContext(), 120)));
			root.setTag(holder);
		} else {
			root = convertView;
			holder = (ViewHolder) root.getTag();
		}
		// A recycled cell still shows its previous entry, so both icon and name are rebound on
		// every call.
		holder.iv_icon.setImageBitmap(data.getIcon());
		holder.tv_name.setText(data.getName());
		return root;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}

}
