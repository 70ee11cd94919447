/*
 * Exposes a shared TreeMap of views to the grid in key order. getItem returns null and every id is
 * 0.
 */
package net.zalrefen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

final class ViewAdapter extends BaseAdapter {
	private TreeMap views;
	final ViewGrid grid;
	
	public ViewAdapter(ViewGrid viewGrid, TreeMap views) {
		this.grid=viewGrid;
		this.views=views;
	}

	public final int getCount() {
		return views.size();
	}
	
	public final Object getItem(int position) {
		return null;
	}
	
	public final long getItemId(int position) {
		return 0;
	}
    
    /**
     * Walks the entries from the start on each call, so position p takes p+1 steps. A position at
     * or past the size returns convertView.
     */
    public final View getView (int position,View convertView,ViewGroup parent){
		int len=views.size();
		View re=convertView;
	    Iterator iterator = views.entrySet().iterator();  
	    for(int i=0;i<len;i++){
	      Map.Entry entry = (Map.Entry) iterator.next();   
	      if(i==position){
	    	re=(View) entry.getValue();
	    	break;
	      }
	    }
    	return re;
    }
    
}
