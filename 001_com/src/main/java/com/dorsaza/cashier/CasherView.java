/*
 * Shows the available payment methods as a three-column grid and starts a payment when a cell is
 * tapped. Construction loads entries from a content provider into payList, builds the GridView and
 * its PayStyleAdapter, then calls refresh, which copies payList into the adapter, where it gets
 * padded with empty cells. setWhiteList appends entries and setBlacklist removes entries by name,
 * and each refreshes the grid. Tapping a cell calls pay on its entry with the string last passed
 * to setTranData.
 */
package com.dorsaza.cashier;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dorsaza.cashier.data.BizPayItem;
import com.dorsaza.cashier.data.CashPayItem;
import com.dorsaza.cashier.data.EmptyPayItem;
import com.dorsaza.cashier.data.PayEntry;
import com.dorsaza.cashier.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CasherView extends RelativeLayout {
	private List payList;
	PayStyleAdapter adapter;
	/**
	 * Stays "" until setTranData is called, so a tap before then pays with an empty string.
	 */
	String tranData = "";

	public CasherView(Context context) {
		super(context);
		init();
	}

	public CasherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CasherView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Pads the list to at least 9 cells and then to a multiple of 3. For example, 4 entries get 5
	 * fillers, 11 entries get 1 filler (11 % 3 = 2, 3 - 2 = 1), and 9 or 12 entries get none.
	 */
	final void fillEmptyPayItem(List result) {
		int fillCount = 0;
		int SPAN_COUNT = 3;
		if(result.size() <= 9) {
			fillCount = (9 - result.size());
		}else if(result.size() % SPAN_COUNT != 0) {
			fillCount = (SPAN_COUNT - result.size() % SPAN_COUNT);
		}
		
		for (int i = 0; i < fillCount; i++) {
			result.add(new EmptyPayItem());
		}
	}
	/**
	 * StateListDrawable uses the first state that matches, so the pressed state must come before
	 * enabled; a pressed view is also enabled.
	 */
	final Drawable getbg() {
		ColorDrawable focus = new ColorDrawable(0xffeeeeee);
		ColorDrawable notfocus = new ColorDrawable(0xffffffff);
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, focus);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, notfocus);
		return stateListDrawable;
	}
	/**
	 * Does nothing until init has created the adapter; initPayList runs before that, which is why
	 * init ends with its own call.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.setData(payList);
			adapter.notifyDataSetChanged();
		}
	}

	private void init() {

		initPayList();
		Log.d("View", "result = " + payList);

		GridView gridView = new GridView(getContext());
		gridView.setColumnWidth(DeviceUtils.dp2px(getContext(),120));
		gridView.setGravity(Gravity.CENTER); // 位置居中
		gridView.setNumColumns(3); // 3列
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); // 拉伸列宽
		
		// The 1px gaps show the gray background through them, drawing lines between the white
		// cells.
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setBackgroundColor(Color.GRAY);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		adapter = new PayStyleAdapter(this);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView a, View v, int position, long id) {
				PayEntry item = (PayEntry) adapter.getItem(position);
				// Every cell is clickable, including padding cells, whose pay is called the same
				// way.
				item.pay(tranData);
			}
		});
		refresh();
	}

	/**
	 * Reads the image, name, appName and transId columns of each provider row. Entries are cast to
	 * Activity, so the view must be created with an Activity context. If the query or a column
	 * lookup throws, the exception is printed and payList keeps only the rows added so far.
	 */
	private void initPayList() {
		if (payList == null) {
			payList = new ArrayList();
		}
		if (payList != null && payList.size() > 0) {
			payList.clear();
		}
		Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.paystylelist");

		try {
			Cursor c = getContext().getContentResolver().query(uri, null, null,
					null, null);
			while (c.moveToNext()) {
				Bitmap icon = DeviceUtils.convertStringToIcon(c.getString(c
						.getColumnIndexOrThrow("image")));
				String name = c.getString(c.getColumnIndexOrThrow("name"));
				String appName = c.getString(c.getColumnIndexOrThrow("appName"));
				String transId = c.getString(c.getColumnIndexOrThrow("transId"));
				// Only an exact name match with this literal becomes a CashPayItem; every other
				// row becomes a BizPayItem.
				if ("现金".equals(name)) {
					payList.add(new CashPayItem((Activity) getContext(), icon,
							name, appName, transId));
				} else {
					payList.add(new BizPayItem((Activity) getContext(), icon,
							name, appName, transId));
				}
				Log.d("View", "name = " + name);
			}
			c.close();

		} catch (Exception e) {
			System.err.println("getBaseSysInfo exception:" + e);
			e.printStackTrace();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed for the height as well, so the height is measured under the
		// width's constraint.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public void setTranData(String tranData) {
		this.tranData = tranData;
	}

	/**
	 * Appends without checking for duplicates, so an entry already present appears twice.
	 */
	public void setWhiteList(List list) {
		if (list != null && list.size() > 0) {
			payList.addAll(list);
			refresh();
		}
	}

	/**
	 * Each non-empty name removes at most the first entry with an equal getName(), so duplicates
	 * need the name listed again.
	 */
	public void setBlacklist(List list) {
		if (list == null || list.size() <= 0 || payList == null || payList.size() <= 0) {
			return;
		}
	    for (int i = 0; i < list.size(); i++ ) {
	    	String name = (String) list.get(i);
	    	if(name.isEmpty()) {
	    		continue;
	    	}
	    	for (int j = 0; j < payList.size(); j++) {
	    		if(name.equals((((PayEntry)payList.get(j)).getName()))) {
	    			payList.remove(j);
	    			break;
	    		}
	    	}
	    }
	    refresh();
	}

}
