/*
 * Grid adapter for payment entries that the user can reorder by dragging. A long press remembers
 * the dragged cell's index and starts a drag. Each time the drag enters another cell, the entry
 * moves in the list, the order is saved to shared preferences, the grid is refreshed and the
 * shifted cells are animated. Padding EmptyPayItem cells are drawn disabled and take no input,
 * while a tap on a real entry calls its pay with the activity's current transaction data.
 */
package com.dorsaza.synthpayplugin;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsaza.synthpayplugin.data.EmptyPayItem;
import com.dorsaza.synthpayplugin.data.ItemPayEntry;
import com.dorsaza.synthpayplugin.data.PayEntry;
import com.dorsaza.synthpayplugin.res.SynthPayDrawable;

import java.util.ArrayList;

import org.json.JSONArray;

class PayEntryAdapter extends BaseAdapter{
    /**
     * Holds real entries mixed with EmptyPayItem padding; getItem casts its element to PayEntry.
     */
    public ArrayList data = new ArrayList();
    final SynthPayPluginActivity activity;
    /**
     * Index where the dragged entry currently sits; set on long press and advanced after each move
     * so the next move starts from the right place.
     */
    int startPos;
    
    public PayEntryAdapter(SynthPayPluginActivity payActivity, ArrayList entries){
        super();
        activity = payActivity;
        data.addAll(entries);
    }
    
    public int getCount(){
        return data.size();
    }
    
    public PayEntry getItem(int position){
        return (PayEntry)data.get(position);
    }
    
    public long getItemId(int position){
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent){
       
        final PayEntry item = getItem(position);
        View v;
        ViewHolder holder;
        if(convertView==null){
            v = activity.getPayEntryView();
            holder = new ViewHolder();
            // These IDs match the ones getPayEntryView assigns, which is why the lookup by number
            // finds the icon and the name.
            holder.iv_pay_icon = ((ImageView)v.findViewById(7340037));
            holder.tv_pay_name = ((TextView)v.findViewById(7340038));
            v.setTag(holder);
        }else{
            v = convertView;
            holder = (ViewHolder)v.getTag();
        }
        // Recycled views may still hold listeners from a real entry, so padding cells clear all
        // three explicitly.
        if(item instanceof EmptyPayItem){
            v.setBackground(SynthPayDrawable.getItemDisableBg(activity));
            holder.iv_pay_icon.setImageBitmap(null);
            holder.tv_pay_name.setText("");
            v.setOnDragListener(null);
            v.setOnLongClickListener(null);
            v.setOnClickListener(null);
       }else{
            v.setBackground(SynthPayDrawable.getItemBg(activity));
            holder.iv_pay_icon.setImageBitmap(item.getIcon());
            holder.tv_pay_name.setText(item.getName());
            v.setOnDragListener(new View.OnDragListener(){
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Example: data [A,B,C,D], startPos 0, drag enters position 2: A is
                        // removed giving [B,C,D], then inserted at 2 giving [B,C,A,D], and
                        // startPos becomes 2.
                        if (startPos != position) {
                            PayEntry payEntry = (PayEntry) data.remove(startPos);
                            data.add(position,payEntry);
                            save();
                            notifyDataSetChanged();
                            move(startPos,position);
                            startPos = position;
                        }
                        return true;
                    }
                    // Returning true for every action, including ACTION_DRAG_STARTED, keeps this
                    // view receiving the later drag events.
                    return true;
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startPos = position;
                    ClipData.Item itemm = new ClipData.Item(item.getName());
                    ClipData data = new ClipData(item.getName(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, itemm);
                    return v.startDrag(data, new View.DragShadowBuilder(v), null, 0);
                }
            });
            v.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.pay(activity.synthPayView.getTransData());
                }
            });
        }
        return v;
    }
    
    /**
     * Stores the display order as appName + bizName keys, which loadSort in the activity reads
     * back; padding is skipped and each other element is cast to ItemPayEntry.
     */
    final void save() {
        JSONArray ja = new JSONArray();
        for (Object payEntry:data) {
            if (!(payEntry instanceof EmptyPayItem)) {
                ItemPayEntry item = (ItemPayEntry) payEntry;
                ja.put(item.getAppName() + item.getBizName());
            }
        }
        SharedPreferences sharedPreferences = activity.getSharedPreferences("trans_sort", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("casher_sort",ja.toString()).apply();
    }
    
    /**
     * Animates the cells between from and to after the data has already moved, assuming a
     * three-column grid: each shifted cell starts at its old slot and slides to its new one over
     * 300 ms.
     */
    final void move(int from, int to){
        Animation animation;
        int j;
        if (from == to) {
            return;
        }
        if (from > to) {
            for (j = from; j > to; j--) {
                // Moving backward shifts cells right by one; a cell now in column 0 came from
                // column 2 one row up, hence +2 widths and -1 height. Example: from 5 to 2
                // animates cells 5, 4 and 3, and only cell 3 takes the diagonal path.
                if (j % 3 == 0){
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);       
                }else{
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                }
                animation.setDuration(300L);
                View view = activity.gridViewView.getChildAt(j - activity.gridViewView.getFirstVisiblePosition());
                view.clearAnimation();
                view.startAnimation(animation);
            }
        }
        for (int i = from; i < to; i++) {
            // Moving forward shifts cells left by one; a cell now in column 2 came from column 0
            // of the next row, hence -2 widths and +1 height.
            if (i % 3 == 2){
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            }else{
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            }
            animation.setDuration(300L);
            View view = activity.gridViewView.getChildAt(i - activity.gridViewView.getFirstVisiblePosition());
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    class ViewHolder {
        ImageView iv_pay_icon;
        TextView tv_pay_name;
    }
}
