/*
 * Caches today's check-in for one user and project in its own preferences file,
 * check_<uid>_<projectId>. save stamps today's date together with venue, level, experience and
 * position, and isCheck compares that stamp with today.
 */
package hd.cospo.custom.view;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地保存当天的签到(按用户和项目)
 */
public class CheckSharePreference {
	private SharedPreferences sp;
	/**
	 * Today's date is fixed when the object is built, so one made before midnight and used after
	 * it still compares against the earlier day.
	 */
	private String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	public CheckSharePreference(Context ctx, int projectId, String uid) {
		sp = ctx.getSharedPreferences("check_" + uid + "_" + projectId, Context.MODE_PRIVATE);
	}

	// 1: 今天已签到并保存在本地, 0: 向服务器获取
	public int isCheck() {
		// No saved date gives "", which never equals today, so the result is 0.
		return today.equals(sp.getString("date", "")) ? 1 : 0;
	}

	public int getLevel() {
		// Defaults when nothing is saved: level 1, experience 0, position -1, venue "".
		return sp.getInt("level", 1);
	}

	public int getExperience() {
		return sp.getInt("experience", 0);
	}

	public int getPosition() {
		return sp.getInt("position", -1);
	}

	public String getVenue() {
		return sp.getString("venue", "");
	}

	public void save(String venue, int level, int experience, int position) {
		// commit writes to disk synchronously before returning.
		sp.edit().putString("date", today).putString("venue", venue).putInt("level", level)
				.putInt("experience", experience).putInt("position", position).commit();
	}
}
