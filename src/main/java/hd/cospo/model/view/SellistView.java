/*
 * Builds dialog content for a CpAction host in one of two forms. The hideid constructor inflates
 * part_gl as a filter panel with groups for project, sex, area, development and Shanghai district.
 * Each tap stores the tag of the tapped button in a static field, so choices outlive the instance
 * and are shared by every panel. The query button hides the dialog and hands pro, sex, qy and jd
 * to glBack. The list constructor instead shows one row per Kv, and tapping a row passes that Kv
 * to selectItem. In both forms the selected button gets gl_red and the others get btn_66r.
 */
package hd.cospo.model.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.CpAction;

import hd.cospo.R;

import java.util.ArrayList;
import java.util.List;

import net.lorvovan.issue.model.Kv;
import net.lorvovan.issue.views.RefreshFrame;

public class SellistView {
	/**
	 * A value passed as hideid in place of a view id, to switch the panel into Shanghai-district
	 * mode.
	 */
	public static final int LOCATION = 66777;
	/**
	 * "aa" is the starting value of every selection; in the district list it is also the key of
	 * the all-areas entry.
	 */
	public static String pro = "aa";//项目
	public static String sex = "aa";//性别
	public static String qy = "aa";//区域
	public static String jd = "aa";//街道
	public static String selected_qy = "aa";//区域
	public static String kf = "aa";//开发
	public static String shqy = "aa";//上海区域
	ImageView img;
	public LinearLayout target = null;
	public LinearLayout list = null;
	//项目
	private int[] btns1 = { R.id.btn_pro_all, R.id.btn_pro_1, R.id.btn_pro_2, R.id.btn_pro_5, R.id.btn_pro_6, R.id.btn_pro_7, };
	// 性别
	private int[] btns2 = { R.id.btn_sex, R.id.btn_sex_nan, R.id.btn_sex_nu, };
	// 区域
	private int[] btnsqy = { R.id.btn_qy_all, R.id.btn_qy_1, R.id.btn_qy_2, R.id.btn_qy_3, };
	//开发
	private int[] btnkf = { R.id.btn_kf_all, R.id.btn_kf_bkf, R.id.btn_kf_kf };//bkf:不可以开发
	private CpAction context;
	/**
	 * True when there is only one option, which suppresses the divider rows.
	 */
	private boolean one = false;
	private List<Kv> sxQu = new ArrayList<Kv>();
	/**
	 * Holds the district cells so a tap can reset all of them before it highlights one.
	 */
	private List<TextView> cqy = new ArrayList<TextView>();

	public SellistView(CpAction _context, int hideid) {
		// Resets the static selections before the highlight lookups below; kf and selected_qy are
		// left as they were.
		clean();//清空
		context = _context;
		target = context.$(context).getLinearLayout(R.layout.part_gl);
		if (hideid == R.id.gl2) {
			context.$(target, R.id.pal_qy).setDisplay(false);
			context.$(target, R.id.pal_proj).setDisplay(false);
		}
		if (hideid == R.id.gl3) {
			context.$(target, R.id.pal_qy).setDisplay(false);
			context.$(target, R.id.pal_sex).setDisplay(false);
			context.$(target, R.id.gl_lab_kf).setText("是否开发招募");
		}
		if (hideid == R.id.gl4) {
			context.$(target, R.id.gl_kf).setDisplay(false);
			context.$(target, R.id.pal_sex).setDisplay(false);
		}
		// The grid must be built by initShqy before gl_shqy is shown; the sex, development and
		// area groups are hidden.
		if (hideid == LOCATION) {
			initShqy(target);
			context.$(target, R.id.gl_shqy).setDisplay(true);
			context.$(target, R.id.pal_sex).setDisplay(false);
			context.$(target, R.id.gl_kf).setDisplay(false);
			context.$(target, R.id.pal_qy).setDisplay(false);
		}
		target.findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				context.HideDialog();
			}
		});
		target.findViewById(R.id.btn_hide2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				context.HideDialog();
			}
		});
		target.findViewById(R.id.btn_gl).setOnClickListener(new bindClick4());
		for (int i = 0; i < btns1.length; i++) {
			target.findViewById(btns1[i]).setOnClickListener(new bindClick2());
		}
		View p_xiangmu = target.findViewById(R.id.pal_proj);
		if (p_xiangmu != null) {
			// Highlights the button whose tag equals the current pro. After clean() that value is
			// "aa". The null check covers the case where no button carries that tag.
			View p_xiangmu1 = p_xiangmu.findViewWithTag(pro);
			if (p_xiangmu1 != null) p_xiangmu1.setBackgroundResource(R.drawable.gl_red);
		}

		for (int i = 0; i < btns2.length; i++) {
			target.findViewById(btns2[i]).setOnClickListener(new bindClick3());
		}
		for (int i = 0; i < btnsqy.length; i++) {
			target.findViewById(btnsqy[i]).setOnClickListener(new bindClick5());
		}
		View p_shd = target.findViewById(R.id.pal_qy);
		if (p_shd != null) {
			View p122 = p_shd.findViewWithTag(qy);
			if (p122 != null) p122.setBackgroundResource(R.drawable.gl_red);
		}
		for (int i = 0; i < btnkf.length; i++) {
			target.findViewById(btnkf[i]).setOnClickListener(new bindClick6());
		}
		// kf is not reset by clean(), so the previous development choice is highlighted again on a
		// new panel.
		View p = target.findViewById(R.id.gl_kf);
		if (p != null) {
			View p1 = p.findViewWithTag(kf);
			if (p1 != null) p1.setBackgroundResource(R.drawable.gl_red);
		}
	}

	public SellistView(CpAction _context, List<Kv> params) {
		// Only pro and sex are reset here, unlike the full clean().
		pro = "aa";
		sex = "aa";
		context = _context;
		target = context.$(context).getLinearLayout(R.layout.part7_options);
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				context.HideDialog();
			}
		});
		list = (LinearLayout) this.target.findViewById(R.id.list);
		// Set before the loop because appendView reads it for each row.
		one = (params.size() == 1);
		for (int i = 0; i < params.size(); i++) {
			appendView(params.get(i));
		}
	}

	/**
	 * Adds a full-width, centered white row tagged with its Kv, then a 1-pixel grey divider unless
	 * only one option exists (-1 is MATCH_PARENT and -2 is WRAP_CONTENT).
	 */
	private void appendView(Kv p) {
		TextView view = new TextView(context);
		view.setText(p.getString());
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		view.setPadding(5, 5, 5, 5);
		view.setTextColor(Color.parseColor("#ffffff"));
		view.setGravity(Gravity.CENTER);
		view.setTag(p);
		view.setOnClickListener(new bindClick());
		list.addView(view);
		LinearLayout view1 = new LinearLayout(context);
		view1.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
		view1.setBackgroundColor(Color.parseColor("#666666"));
		if (!one) list.addView(view1);
	}

	public static void clean() {
		shqy = "aa";
		sex = "aa";
		pro = "aa";
		jd = "aa";
		qy = "aa";
	}

	/**
	 * 初始化上海区域
	 * @param p
	 */
	private void initShqy(View p) {
		// Fills a 4-column grid with 19 entries, the first keyed "aa"; each tap stores the entry's
		// key in shqy.
		RefreshFrame list = (RefreshFrame) p.findViewById(R.id.list_shqy);
		list.setNumColumns(4);
		sxQu.add(new Kv("aa", "所有地区"));
		sxQu.add(new Kv("qu_上海市,松江区", "松江区"));
		sxQu.add(new Kv("qu_上海市,闵行区", "闵行区"));
		sxQu.add(new Kv("qu_上海市,浦东新区", "浦东新区"));
		sxQu.add(new Kv("qu_上海市,虹口区", "虹口区"));
		sxQu.add(new Kv("qu_上海市,徐汇区", "徐汇区"));
		sxQu.add(new Kv("qu_上海市,宝山区", "宝山区"));
		sxQu.add(new Kv("qu_上海市,长宁区", "长宁区"));
		sxQu.add(new Kv("qu_上海市,普陀区", "普陀区"));
		sxQu.add(new Kv("qu_上海市,杨浦区", "杨浦区"));
		sxQu.add(new Kv("qu_上海市,卢湾区", "卢湾区"));
		sxQu.add(new Kv("qu_上海市,黄浦区", "黄浦区"));
		sxQu.add(new Kv("qu_上海市,闸北区", "闸北区"));
		sxQu.add(new Kv("qu_上海市,静安区", "静安区"));
		sxQu.add(new Kv("qu_上海市,奉贤区", "奉贤区"));
		sxQu.add(new Kv("qu_上海市,金山区", "金山区"));
		sxQu.add(new Kv("qu_上海市,崇明县", "崇明县"));
		sxQu.add(new Kv("qu_上海市,青浦区", "青浦区"));
		sxQu.add(new Kv("qu_上海市,嘉定区", "嘉定区"));
		// The width of btn_qy_2 is reused so the district cells match the width of the area
		// buttons.
		View v2 = target.findViewById(R.id.btn_qy_2);

		for (Kv kv : sxQu) {
			LinearLayout p2 = new LinearLayout(context);
			p2.setPadding(0, 0, 0, 5);
			TextView t = new TextView(context);
			t.setTag(kv.getKey());
			t.setGravity(Gravity.CENTER);
			t.setBackgroundResource(R.drawable.btn_66r);
			t.setText(kv.getString());
			t.setTextColor(Color.parseColor("#ffffff"));
			p2.addView(t, new LinearLayout.LayoutParams(v2.getLayoutParams().width, -2));
			list.append(p2);
			cqy.add(t);
			t.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					for (TextView view : cqy) {
						view.setBackgroundResource(R.drawable.btn_66r);
					}
					TextView t1 = (TextView) arg0;
					t1.setBackgroundResource(R.drawable.gl_red);
					// bindClick4 does not pass shqy to glBack, so this choice is kept only in the
					// static field.
					shqy = String.valueOf(t1.getTag());
				}
			});
		}
		// The all-areas cell starts highlighted, which matches shqy being reset to "aa" by clean()
		// in the constructor.
		cqy.get(0).setBackgroundResource(R.drawable.gl_red);
	}

	private class bindClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// The row's tag is the Kv set in appendView.
			context.selectItem((Kv) arg0.getTag());
		}
	}

	/**
	 * 项目
	 */
	private class bindClick2 implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Clears every project button and then marks the tapped one; its tag becomes the
			// project selection.
			for (int i = 0; i < btns1.length; i++) {
				target.findViewById(btns1[i]).setBackgroundResource(R.drawable.btn_66r);
			}
			TextView t1 = ((TextView) arg0);
			t1.setBackgroundResource(R.drawable.gl_red);
			pro = String.valueOf(t1.getTag());
		}
	}

	/**
	 * 性别
	 */
	private class bindClick3 implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			for (int i = 0; i < btns2.length; i++) {
				target.findViewById(btns2[i]).setBackgroundResource(R.drawable.btn_66r);
			}
			TextView t1 = ((TextView) arg0);
			t1.setBackgroundResource(R.drawable.gl_red);
			sex = String.valueOf(t1.getTag());
		}
	}

	/**
	 * 查询
	 */
	private class bindClick4 implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			context.HideDialog();
			// The dialog is hidden before the results are delivered. jd is assigned in this class
			// only by clean(), so here it is "aa".
			context.glBack(pro, sex, qy, jd);
		}
	}

	/**
	 * 区域
	 */
	private class bindClick5 implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			for (int i = 0; i < btnsqy.length; i++) {
				target.findViewById(btnsqy[i]).setBackgroundResource(R.drawable.btn_66r);
			}
			// The same tag goes to both selected_qy and qy; only qy is reset by clean().
			selected_qy = String.valueOf(arg0.getTag());
			TextView t1 = ((TextView) arg0);
			t1.setBackgroundResource(R.drawable.gl_red);
			qy = String.valueOf(t1.getTag());
		}
	}

	/**
	 * 开发
	 */
	private class bindClick6 implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			for (int i = 0; i < btnkf.length; i++) {
				target.findViewById(btnkf[i]).setBackgroundResource(R.drawable.btn_66r);
			}
			TextView t1 = ((TextView) arg0);
			t1.setBackgroundResource(R.drawable.gl_red);
			// kf is stored but is not among the values that bindClick4 passes to glBack.
			kf = String.valueOf(t1.getTag());
		}
	}
}
