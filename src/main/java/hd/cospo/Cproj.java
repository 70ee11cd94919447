/*
 * Static lookup tables for sports projects, kept as parallel arrays: projectIds[i] has label
 * projects[i], color projectColors[i] and icon projectIcon60s[i]. The lookup methods find the
 * index of an id and fall back to index 0, the entry for id 1, when no id matches.
 */
package hd.cospo;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Cproj {


	public static String[] projects=new String[]{
		"篮球","足球","羽毛球","网球","桌球"				
	}; 

	public static String[] projectColors=new String[]{
		"#ff790d","#3e9c34","#00ffde","#89d537","#6a01df"	
		
	};
	
	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
	 */
	public static int color(String col){
	return 	Color.parseColor(col);	
	}
	
	
	public static int[] projectIds=new int[]{
		1,2,5,6,7	
	};

	public static int[] projectIcon60s=new int[]{
	R.drawable.ic6_bb6060,R.drawable.ic6_fb6060,R.drawable.ic6_ymq6060,R.drawable.ic6_bw6060,R.drawable.ic6_bz6060
		
	};

	
	public static int[] projectIcontss=new int[]{

		R.drawable.ic6_bb_ts,R.drawable.ic6_bf_ts,R.drawable.ic6_ymq_ts,R.drawable.ic6_wq_ts,R.drawable.ic6_zq_ts	
		
	};

	
	
	public static Map<String,JSONObject> score = new HashMap<String, JSONObject>(); 
	
	
	/**
	 * Example: "1,5,x" gives icons for index 0, index 2, and index 0 again, since "x" becomes 100,
	 * which matches no id. An empty string gives one fallback icon.
	 */
	public static List<Integer> activeIcons(String v){
		String[] ps = v.split(","); 
		List<Integer> ls=new ArrayList<Integer>();
		for(int i=0;i<ps.length;i++){
			int pid=100;
			try{pid=Integer.parseInt(ps[i]);}catch(Exception e){}
			ls.add(activeIcon(pid));
		} 
		return ls;
	}
	
	/**
	 * Example: id 5 gives index 2; id 3 matches nothing, so index 0 is used.
	 */
	public static String activeColor(int id) {
		int n = 0;
		for (int i = 0; i < projectIds.length; i++) { 
			if (projectIds[i] == id) {
				n = i;
				return projectColors[n];
			}
		}
		return projectColors[n];
	}

	

	public static String activeLabel(int id) {
		int n = 0;
		for (int i = 0; i < projectIds.length; i++) {
			if (projectIds[i] == id) {
				n = i;
				return projects[n];
			}
		}
		return projects[n];
	}

	public static int activeIcon(int id) {
		int n = 0;
		for (int i = 0; i < projectIds.length; i++) {
			if (projectIds[i] == id) {
				n = i;
				return projectIcon60s[n];
			}
		}
		return projectIcon60s[n];
	}

	/**
	 * Compares text exactly, so "05" or " 5" falls back to index 0.
	 */
	public static int activeIcon(String id) {
		int n = 0;
		for (int i = 0; i < projectIds.length; i++) {
			if (String.valueOf(projectIds[i]).equals(id)) {
				n = i;
				return projectIcon60s[n];
			}
		}
		return projectIcon60s[n];
	}
	

}
