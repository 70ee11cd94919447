/*
 * Grid whose adapter reads a TreeMap keyed by the decimal strings of counters. append assigns
 * ascending ids from 1100000, prepend assigns descending ids from 1099999, and every change
 * notifies the adapter.
 */
package net.zalrefen;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import java.util.TreeMap;

public class ViewGrid extends GridView{
	private Context context;
	private ViewAdapter adapter;
	/**
	 * Both counters stay seven digits, so string order matches numeric order and prepended views
	 * sort before appended ones.
	 */
	private int nextId=1100000, prevId=1099999;
	TreeMap views;
	public ViewGrid(Context context) {
		super(context);
		this.context = context;
		if(adapter==null){
			views=new TreeMap();
			adapter=new ViewAdapter(this,views);
		}
		this.setAdapter(adapter);
	}
	
	protected final void reset(){
		nextId=1100000;
		prevId=1099999;
		views.clear();
		adapter.notifyDataSetChanged();
	}

	protected final void append(View view) {
		view.setId(nextId);
		nextId++;
		// The key uses the incremented counter; the first append gets id 1100000 and key
		// "1100001".
		views.put(String.valueOf(nextId), view);
		adapter.notifyDataSetChanged();
	}
	
	protected final void prepend(View view) {
		view.setId(prevId);
		prevId--;
		// The first prepend gets id 1099999 and key "1099998". Later prepends get smaller keys, so
		// they sort earlier.
		views.put(String.valueOf(prevId), view);
		adapter.notifyDataSetChanged();
	}
	

}
