/*
 * Shows a three-column grid of payment methods and starts a payment when a cell is tapped. Every
 * constructor calls init, which loads the entries from a content provider into payList, builds the
 * GridView and its adapter, and fills the adapter. refresh copies payList into the adapter and
 * pads the copy with empty cells so the grid always ends in complete rows. Clicking a cell calls
 * that entry's pay method with the string set through setTranData. setWhiteList and setBlacklist
 * edit payList and then call refresh to redraw the grid.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsaza.cashier.data.BizPayItem;
import com.dorsaza.cashier.data.CashPayItem;
import com.dorsaza.cashier.data.EmptyPayItem;
import com.dorsaza.cashier.data.PayEntry;
import com.dorsaza.cashier.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CasherView extends RelativeLayout {

	/**
	 * 支付项
	 */
	private List<PayEntry> payList;
	/**
	 * 支付方式适配器
	 */
	private PayStyleAdapter adapter;

	/**
	 * 支付项适配器
	 */
	private class PayStyleAdapter extends BaseAdapter {

		/**
		 * The adapter's own copy, so the empty filler cells never end up in payList.
		 */
		private List<PayEntry> data = new ArrayList<PayEntry>();

		public PayStyleAdapter() {
		}

		/**
		 * 刷新数据
		 */
		private void setData(List<PayEntry> payList) {
			data.clear();
			data.addAll(payList);
			// Padding is applied after the copy. For 4 entries the grid shows 9 cells.
			fillEmptyPayItem(data);

			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public PayEntry getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles convertView through the ViewHolder kept in its tag, so the layout is built
			// once per cell and only the icon and name are rebound.
			final PayEntry item = getItem(position);

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				LinearLayout gridItemView = new LinearLayout(getContext());
				gridItemView.setOrientation(LinearLayout.VERTICAL);
				gridItemView.setGravity(Gravity.CENTER);
				gridItemView.setBackground(getbg());

				LinearLayout iconLayout = new LinearLayout(getContext());
				iconLayout.setOrientation(LinearLayout.VERTICAL);
				iconLayout.setGravity(Gravity.CENTER);

				viewHolder.iv_icon = new ImageView(getContext());
				viewHolder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(
						DeviceUtils.dp2px(getContext(), 45),
						DeviceUtils.dp2px(getContext(), 45));
				iconLayout.addView(viewHolder.iv_icon, ivParam);

				viewHolder.tv_name = new TextView(getContext());
				viewHolder.tv_name.setTextColor(Color.rgb(51, 51, 51));
				viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				viewHolder.tv_name.setIncludeFontPadding(false);
				LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				tvParam.setMargins(0, DeviceUtils.dp2px(getContext(), 6), 0, 0);
				iconLayout.addView(viewHolder.tv_name, tvParam);

				// Each cell is 120dp square, matching the grid's column width set in init.
				LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
						DeviceUtils.dp2px(getContext(), 120),
						DeviceUtils.dp2px(getContext(), 120));
				gridItemView.addView(iconLayout, llParam);

				gridItemView.setTag(viewHolder);
				convertView = gridItemView;
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.iv_icon.setImageBitmap(item.getIcon());
			viewHolder.tv_name.setText(item.getName());

			return convertView;
		}

		class ViewHolder {
			ImageView iv_icon;
			TextView tv_name;
		};
	}

	public CasherView(Context context) {
		super(context);
		init();
	}

	public CasherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CasherView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 如果不足九宫格，就填充，让每行都是三个item
	 */
	private void fillEmptyPayItem(List<PayEntry> payEntry) {

		// Pads to at least 9 cells, and above that to a multiple of 3. For 4 entries, 9 - 4 = 5
		// fillers. For 11 entries, 11 % 3 = 2, giving 3 - 2 = 1 filler, so 12 cells. For 12
		// entries no filler is added.
		int fillItemCount = 0;
		if (payEntry.size() <= 9) {
			fillItemCount = 9 - payEntry.size();
		} else {
			if (payEntry.size() % 3 != 0) {
				fillItemCount = 3 - payEntry.size() % 3;
			}
		}
		for (int i = 0; i < fillItemCount; i++) {
			payEntry.add(new EmptyPayItem());
		}
	}

	private Drawable getbg() {
		StateListDrawable bg = new StateListDrawable();

		ColorDrawable press = new ColorDrawable(0xffeeeeee);
		ColorDrawable normal = new ColorDrawable(0xffffffff);

		// StateListDrawable uses the first state that matches; pressed cells are also enabled, so
		// the pressed entry must come first or its colour would never show.
		bg.addState(new int[] { android.R.attr.state_pressed }, press);
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);

		return bg;
	}

	/**
	 * Does nothing before init has created the adapter; setData already notifies, and the grid
	 * then redraws.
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
		gridView.setColumnWidth(DeviceUtils.dp2px(getContext(), 120));
		gridView.setGravity(Gravity.CENTER);
		gridView.setNumColumns(3);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// The 1px gaps let the gray grid background show through as lines between the white cells.
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setBackgroundColor(Color.GRAY);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(gridView, layoutParams);

		adapter = new PayStyleAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Filler cells are clicked like any other entry, so their pay method is also
				// called.
				PayEntry item = adapter.getItem(position);
				item.pay(tranData);
			}
		});

		refresh();
	}

	/**
	 * The query runs inside the constructor, so creating the view reads the provider each time.
	 */
	private void initPayList() {
		if(payList == null){
			payList = new ArrayList<PayEntry>();
		}
		if(payList != null && payList.size() > 0){
			payList.clear();
		}
		Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.paystylelist");
		try {
			// A null cursor, a missing column or a context that is not an Activity lands in the
			// catch below; any entries added before the failure remain in payList.
			Cursor cursor = this.getContext().getContentResolver()
					.query(uri, null, null, null, null);
			while (cursor.moveToNext()) {
				String image = cursor.getString(cursor
						.getColumnIndexOrThrow("image"));
				Bitmap icon = DeviceUtils.convertStringToIcon(image);

				String name = cursor.getString(cursor
						.getColumnIndexOrThrow("name"));

				String appName = cursor.getString(cursor
						.getColumnIndexOrThrow("appName"));

				String transId = cursor.getString(cursor
						.getColumnIndexOrThrow("transId"));

				// Rows whose name equals this literal become CashPayItem, and every other row
				// becomes BizPayItem.
				if("现金".equals(name)){
					payList.add(new CashPayItem((Activity) getContext(), icon, name,appName,transId));
				}else{
					payList.add(new BizPayItem((Activity) getContext(), icon, name,appName,transId));
				}
				Log.d("View", "name = " + name);
			}
			cursor.close();
		} catch (Exception e) {
			System.err.println("getBaseSysInfo exception:" + e);
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度也按宽度测量，使视图保持正方形
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
	
	/**
	 * Defaults to empty, so a click before setTranData passes "" to pay.
	 */
	private String tranData = "";
	public void setTranData(String tranData){
		this.tranData = tranData;
	}
	
	/**
	 * Appends after the provider entries without checking for duplicates, and does nothing for a
	 * null or empty list.
	 */
	public void setWhiteList(List<PayEntry> list){
		if(list != null && list.size() > 0){
			payList.addAll(list);
			refresh();
		}
	}
	
	/**
	 * For each non-empty name, removes only the first entry with that exact name. With blacklist
	 * [A] and entries [A, B, A], one A is removed and [B, A] remains. refresh runs only when
	 * payList was non-empty.
	 */
	public void setBlacklist(List<String> list){
		if(list != null && list.size() > 0){
			if(payList != null && payList.size() > 0){
				for(int i = 0;i<list.size();i++){
					String blackName = list.get(i);
					if(!blackName.isEmpty()){
						for(int j = 0;j<payList.size();j++){
							String name = payList.get(j).getName();
							if(blackName.equals(name)){
								payList.remove(j);
								break;
							}
						}
					}
				}
				refresh();
			}
		}
	}
}
