/*
 * Lazily built singleton mapping sport project ids to a check-in layout and a CheckBean. Each
 * CheckBean holds button icon, colour resource, 1-based position names and stadium images. The
 * constructor registers ids 1, 2, 5, 6 and 7 through put. getLayout falls back to a common layout
 * for any other id, while getBean returns null for it.
 */
package hd.cospo.custom.view;

import hd.cospo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各项目签到页面的布局和配置
 */
public class CheckUtil {
	private static CheckUtil util;
	private Map<Integer, CheckBean> beans = new HashMap<Integer, CheckBean>();
	private Map<Integer, Integer> layouts = new HashMap<Integer, Integer>();

	/**
	 * The single instance is created on the first call and reused afterwards.
	 */
	public static CheckUtil getInstance() {
		if (util == null)
			util = new CheckUtil();
		return util;
	}

	private CheckUtil() {
		// Basketball: 5 positions and 6 images. Image 0 is the default court, so image i shows
		// position i; e.g. "Small_forward" is position 3 and image 3 is basketball_small_forward.
		put(1, R.layout.everydaycheck_basketball, R.drawable.basketball_check, R.color.basketball_colorvalue,
				new String[] { "Point_forward", "Shooting_guard", "Small_forward", "Power_forward", "Center_forward" },
				new int[] { R.drawable.basketball_default, R.drawable.basketball_point_forward, R.drawable.basketball_shooting_guard,
						R.drawable.basketball_small_forward, R.drawable.basketball_power_forward, R.drawable.basketball_middle_forward });
		put(2, R.layout.everydaycheck_football, R.drawable.football_check, R.color.football_colorvalue,
				new String[] { "Forward", "Middle", "Guard", "Door_Guard" },
				new int[] { R.drawable.football_default, R.drawable.football_forward, R.drawable.football_middle,
						R.drawable.football_guard, R.drawable.football_doorguard });
		put(5, R.layout.everydaycheck_badminton, R.drawable.badminton_check, R.color.badminton_colorvalue,
				new String[] { "SinglePlay", "DoublePlay" },
				new int[] { R.drawable.badminton_default, R.drawable.badminton_single, R.drawable.badminton_double });
		put(6, R.layout.everydaycheck_tennis, R.drawable.tennis_check, R.color.tennis_colorvalue,
				new String[] { "SinglePlay", "DoublePlay" },
				new int[] { R.drawable.tennis_default, R.drawable.tennis_single, R.drawable.tennis_double });
		put(7, R.layout.everydaycheck_table, R.drawable.table_check, R.color.table_colorvalue,
				new String[] { "America", "NineBall", "Snooker" },
				new int[] { R.drawable.table_default, R.drawable.table_america, R.drawable.table_nine, R.drawable.table_snooker });
	}

	/**
	 * Positions are numbered from 1 while images start at index 0 with the default, so every call
	 * passes one more image than positions.
	 */
	private void put(int projectId, int layout, int check, int color, String[] positions, int[] imgs) {
		CheckBean bean = new CheckBean();
		bean.drawableResId = check;
		bean.colorValue = color;
		// LinkedHashMap keeps the positions in the order given.
		bean.webPosition = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < positions.length; i++)
			bean.webPosition.put(i + 1, positions[i]);
		bean.stadiumImg = new ArrayList<Integer>();
		for (int img : imgs)
			bean.stadiumImg.add(img);
		beans.put(projectId, bean);
		layouts.put(projectId, layout);
	}

	public int getLayout(int projectId) {
		Integer layout = layouts.get(projectId);
		// Ids with no registered layout get everydaycheck_common.
		return layout == null ? R.layout.everydaycheck_common : layout;
	}

	public CheckBean getBean(int projectId) {
		return beans.get(projectId);
	}
}
