package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import hd.cospo.Cproj;
import hd.cospo.R;
import hd.cospo.actions.NewoptAction;
import hd.cospo.actions.SearchAction;
import hd.cospo.actions.SearchAction_;
import hd.cospo.actions.SignInBaseActivity;
import hd.cospo.model.User;
import hd.cospo.model.view.SellistView;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.lorvovan.beta.Aquery;
import net.lorvovan.issue.core.ActionBase;
import net.lorvovan.issue.model.Kv;
import net.lorvovan.issue.util.ILog;
import net.lorvovan.issue.util.IString;
import net.selviro.view.RoundImageView;

import org.json.JSONObject;

/**
 * Base activity for the app's screens: the signed-in user from the "u14" session, header buttons,
 * search tabs, list-cell builders and the photo pick and crop chain. Request codes used here are
 * 100 for resultstart, 16 for camera, 32 for gallery and 48 for crop; subclasses dispatch on them
 * in onActivityResult.
 */
public class CpAction extends ActionBase {

	public static final int ACTION_TYPE = 1;
	public boolean isfinish = true;
	protected final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	protected User usr;
	public Dialog IDialog;
	protected Uri imgUri;
	protected int cropPhoto_aspectX = 1;
	protected int cropPhoto_aspectY = 1;
	private JSONObject data;
	/**
	 * GLS and GLPS are parallel by index: tab i pairs with the extra view GLPS[i], and 0 means
	 * tabs 1 and 2 have no extra view to toggle.
	 */
	private static final int[] GLS = {R.id.gl1, R.id.gl2, R.id.gl3, R.id.gl4};
	private static final int[] GLPS = {0, 0, R.id.gl3p, R.id.gl4p};
	/**
	 * The last tab made active, so refreshGl can rebuild the tabs and keep the selection.
	 */
	private int glActive = R.id.gl1;

	/**
	 * Returns false without a network so callers stop their setup. Tabs are shown, with gl1
	 * active, only when the subclass supplies labels.
	 */
	public boolean load(String name, int type) {
		ILog.p("load", name);
		if (!isNet()) {
			Alert("网络不可用,请检查网络设置");
			return false;
		}
		if (getGls() != null) initsearch(R.id.gl1);
		return true;
	}

	@Override
	public void input(int keyCode) {
		// While isfinish is false the back key is swallowed.
		if (keyCode == KEY_BACK && !isfinish) return;
		super.input(keyCode);
	}

	public void Start(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void order(String ord){
		NewoptAction.order=ord;
		resultstart(NewoptAction.class);
	}

	protected void result(){}

	/**
	 * result() runs after every returned activity, whatever the request or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		result();
	}

	public void resultstart(Class<? extends Activity> activity){
		resultstart(new Intent(this,activity));
	}

	public void resultstart(Class<? extends Activity> activity, int projectId){
		Intent intent = new Intent(this,activity);
		intent.putExtra("projectId", projectId);
		resultstart(intent);
	}

	/**
	 * Posted to the UI thread so the helpers can be called from network callbacks. Every launch
	 * uses request code 100.
	 */
	private void resultstart(final Intent intent){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivityForResult(intent, 100);
			}
		});
	}

	/**
	 * Empty when nobody is signed in, so requests then go out without uid and sid.
	 */
	public List<Kv> getCommonParams(){
		List<Kv> kvs = new ArrayList<Kv>();
		if(usr!=null){
			kvs.add(new Kv("uid",usr.getUid()));
			kvs.add(new Kv("sid",usr.getSid()));
		}
		return kvs;
	}

	/**
	 * Never returns null; callers get an empty User when nobody is signed in.
	 */
	public User u(){
		return usr==null?new User(new JSONObject()):usr;
	}

	/**
	 * Reloads from the session on each call, so a login or logout made on another screen is seen
	 * at the next check.
	 */
	public Boolean isUsr(){
		usr=getSavedUser();
		return usr==null?false:usr.isUser();
	}

	public User getSavedUser(){
		// Text that is not a JSON object, such as what setUser(null) writes, yields null.
		String da = session("u14").getString();
		try {
			JSONObject obj = new JSONObject(da);
			usr = new User( obj);
		} catch (Exception e) {
			return null;
		}
		return usr;
	}

	public void setUser(JSONObject obj) {
		// Session and field change together; null logs out by storing an empty string.
		session("u14").setString(obj == null ? "" : obj.toString());
		usr = obj == null ? null : new User(obj);
	}

	public JSONObject getData() {
		return data == null ? new JSONObject() : data;
	}

	public void setData(JSONObject d) {
		data = d;
	}

	public void IMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CpAction.this, msg + "", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void clearLoading() {
		hideload();
		hide();
	}

	/**
	 * True means failure, and the toast has already been shown. Only code 0 passes. The message
	 * falls back from msg to error to a fixed text, and a null response shows a network error.
	 */
	public boolean testfail(JSONObject d) {
		if (d != null && d.optInt("code", -1) == 0) return false;
		IMessage(d == null ? "网络错误" : d.optString("msg", d.optString("error", "未知错误")));
		return true;
	}

	public boolean isEmpty(EditText et) {
		return isEmpty(et, "不能为空");
	}

	/**
	 * Whitespace-only text counts as empty. The field is cleared so the hint shows msg, then
	 * focused. Returns true when the caller should stop.
	 */
	public boolean isEmpty(EditText et, String msg) {
		if (!String.valueOf(et.getText()).trim().equals("")) return false;
		et.setText("");
		et.setHint(msg);
		et.requestFocus();
		return true;
	}

	public Aquery $(int id) {
		return new Aquery(this, id);
	}

	public Aquery $(Context c) {
		return new Aquery(c);
	}

	public Aquery $(View parent, int id) {
		return new Aquery(this, parent, id);
	}

	public void setMyTitle(String tit){
		tool().find(R.id.logolab).text(tit);
		tool().find(R.id.logolab).show();
		tool().find(R.id.logo).hide();
	}

	public void back(){
		back(R.drawable.ic_arr_r);
	}

	public void back(int icon) {
			ImageView img = (ImageView) findViewById(R.id.head_back_img);
			if(img==null)return;
			img.setImageBitmap(getImage(icon));
			findViewById(R.id.head_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						BackClick();
					}
				});
	}

	public void BackClick(){
		finish();
	}

	public void setBackBtn() {
		setBackBtn(true);
	}

	public void setBackBtn(boolean show) {
		View v = findViewById(R.id.head_back);
		if (v == null) return;
		v.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) back();
	}

	public void setting(int res) {
		View v = findViewById(R.id.head_setting);
		if (v == null) return;
		if (res == 0) {
			v.setVisibility(View.GONE);
			return;
		}
		ImageView ic = (ImageView) findViewById(R.id.head_setting_img);
		if (ic != null) ic.setImageBitmap(getImage(res));
		v.setVisibility(View.VISIBLE);
	}

	public Bitmap getImage(int imageresid){
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so only opaque images suit
		// this loader.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is=getResources().openRawResource(imageresid);
		Bitmap bmp=BitmapFactory.decodeStream(is,null,opt);
		try{ is.close(); }catch(Exception e){}
		return bmp;
	}

	public BitmapDrawable drawable(int i){
		Bitmap bmp = getImage(i);
		return new BitmapDrawable(bmp);
	}

	public BitmapDrawable draw(int i) {
		return drawable(i);
	}

	public String[] getGls() {
		return null;
	}

	public void afterGl(int id) {}

	public void glBack(String proj, String sex, String qy, String jd) {}

	protected boolean setting_search_jump2page() {
		return false;
	}

	/**
	 * Tabs past the end of getGls() are hidden along with their paired view. With two labels, gl1
	 * and gl2 show while gl3, gl3p, gl4 and gl4p are hidden. Listeners are set again on each call.
	 */
	public void initsearch(int activeId) {
		String[] gls = getGls();
		for (int i = 0; i < GLS.length; i++) {
			boolean has = gls != null && i < gls.length;
			if (GLPS[i] != 0) $(GLPS[i]).setDisplay(has);
			TextView t = (TextView) findViewById(GLS[i]);
			if (t == null) continue;
			t.setVisibility(has ? View.VISIBLE : View.GONE);
			if (!has) continue;
			t.setText(gls[i]);
			t.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					glactive(v);
					afterGl(v.getId());
				}
			});
		}
		glactive(findViewById(activeId));
	}

	public void glactive(View tab) {
		if (tab == null) return;
		View gl = findViewById(R.id.gl);
		// A gl container tagged "event" uses red button backgrounds and leaves text colours alone.
		// Otherwise inactive tabs get black text and the active one white.
		boolean ev = gl != null && "event".equals(gl.getTag());
		for (int id : GLS) {
			View t = findViewById(id);
			if (t == null) continue;
			t.setBackgroundResource(0);
			if (!ev) ((TextView) t).setTextColor(Color.parseColor("#000000"));
		}
		tab.setBackgroundResource(ev ? R.drawable.btn_red2 : R.drawable.pal_bottom);
		if (!ev) ((TextView) tab).setTextColor(Color.parseColor("#ffffff"));
		glActive = tab.getId();
	}

	public void refreshGl() {
		initsearch(glActive);
	}

	/**
	 * btn_search always opens the filter dialog. The other search views jump to SearchAction only
	 * when setting_search_jump2page() is overridden to return true.
	 */
	public void pubsearch(final int type) {
		View b = findViewById(R.id.btn_search);
		if (b != null) b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SellistView s = new SellistView(CpAction.this, type);
				IDialog = new Dialog(CpAction.this, R.style.home_alert);
				IDialog.setContentView(s.target);
				IDialog.show();
			}
		});
		if (!setting_search_jump2page()) return;
		View.OnClickListener jump = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type is handed over through a static field, so it must be set before start.
				SearchAction.type = type;
				start(SearchAction_.class);
			}
		};
		for (int id : new int[] {R.id.pal6_search, R.id.inp_search, R.id.btn_search2}) {
			View v = findViewById(id);
			if (v == null) continue;
			// Not focusable, so a tap opens the search page instead of the keyboard.
			v.setFocusable(false);
			v.setOnClickListener(jump);
		}
	}

	public void selectItem(Kv kv) {
		HideDialog();
		// A key of "0" is stored as "aa". The other filters keep their current static values.
		SellistView.pro = "0".equals(kv.getKey()) ? "aa" : kv.getKey();
		glBack(SellistView.pro, SellistView.sex, SellistView.qy, SellistView.jd);
	}

	/**
	 * Clearing the field makes a second call do nothing.
	 */
	public void HideDialog() {
		if (IDialog != null) {
			IDialog.dismiss();
			IDialog = null;
		}
	}

	/**
	 * Below 1000 the double prints with its decimal: 999 gives "999.0m" and a missing distance
	 * gives "0.0m". 1540 gives "1.5km". Anything above 1000 km (1,000,000 m) shows "0m".
	 */
	private static String distance(JSONObject d) {
		double m = d.optDouble("distance", 0);
		if (m < 1000) return m + "m";
		return m / 1000 > 1000 ? "0m" : new DecimalFormat("#.#").format(m / 1000) + "km";
	}

	private static void url(View v, int id, String url) {
		View i = v.findViewById(id);
		// Empty URLs are skipped so the layout's default image stays.
		if (i instanceof RoundImageView && !url.equals("")) ((RoundImageView) i).setUrl(url, false);
	}

	/**
	 * Builds a club cell. The tag holds the JSON so the click handler reads the cell's own data.
	 * level defaults to 1.
	 */
	public View getClubView(JSONObject club, int layout, boolean click) {
		View v = tool().layout(layout);
		url(v, R.id.img, club.optString("img"));
		$(v, R.id.lab).setText(club.optString("name"));
		$(v, R.id.lab_more).setText(club.optString("desc"));
		$(v, R.id.lab_status).setText("LV" + club.optInt("level", 1));
		$(v, R.id.lab_time).setText(distance(club) + "/" + IString.load(club.optString("updated_at")).getTimeBefore());
		$(v, R.id.img_proj).setImageResource(Cproj.activeIcon(club.optInt("project_id", 0)));
		v.setTag(club);
		if (click) v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View a) {
				start(App.verj().getClubAction((JSONObject) a.getTag()));
			}
		});
		return v;
	}

	public View getEventView(JSONObject event, int layout, boolean click) {
		View v = tool().layout(layout);
		// A friend_team marks a challenge (pk); without one, the vs, second image and second name
		// views are hidden. Missing teams become empty objects, so their text shows "".
		JSONObject m = event.optJSONObject("master_team"), f = event.optJSONObject("friend_team");
		if (m == null) m = new JSONObject();
		boolean pk = f != null;
		if (!pk) f = new JSONObject();
		String cat = event.optString("category");
		int pid = event.optInt("project_id", 0);
		final boolean checkin = cat.equals("checkin");
		// Check-in records take name and address from location when it is present and show
		// created_at. Other events use their own fields and started_at.
		JSONObject n = checkin && event.optJSONObject("location") != null ? event.optJSONObject("location") : event;
		$(v, R.id.toptext1).setText(n.optString("name"));
		$(v, R.id.toptext2).setText(n.optString("addr"));
		$(v, R.id.lab_date).setText(event.optString(checkin ? "created_at" : "started_at"));
		// Only "train" and "wait_pk" have their own labels; any other category shows the challenge
		// label.
		$(v, R.id.lab_sta).setText(cat.equals("train") ? "训练" : cat.equals("wait_pk") ? "等待应战" : "挑战");
		$(v, R.id.evt_jl).setText(distance(event));
		$(v, R.id.img_type).setImageResource(cat.equals("train") ? R.drawable.ic6_evet_ty1 : R.drawable.ic6_evet_ty2);
		$(v, R.id.img_typemin).setImageResource(Cproj.activeIcon(pid));
		$(v, R.id.cover).setBackgroundColor(Cproj.activeColor(pid));
		$(v, R.id.title1).setText(m.optString("name"));
		$(v, R.id.txt_team1).setText(m.optString("name"));
		$(v, R.id.title2).setText(f.optString("name"));
		$(v, R.id.txt_team2).setText(f.optString("name"));
		url(v, R.id.img, m.optString("img"));
		url(v, R.id.m6vs_p1, m.optString("img"));
		url(v, R.id.img2, f.optString("img"));
		url(v, R.id.m6vs_p2, f.optString("img"));
		for (int id : new int[] {R.id.vs, R.id.img2, R.id.title2, R.id.m6vs_p2, R.id.txt_team2})
			$(v, id).setDisplay(pk);
		v.setTag(event);
		if (click) v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View a) {
				// Check-ins open the sign-in page with the record as JSON, and projectId is -1
				// when it is missing. Other events go to the event screen.
				JSONObject d = (JSONObject) a.getTag();
				// 签到记录: 只读打开签到页
				if (checkin) startActivity(new Intent(CpAction.this, SignInBaseActivity.class).putExtra("projectId", d.optInt("project_id", -1)).putExtra("checkin", d.toString()));
				else start(App.verj().getEventAction(d));
			}
		});
		return v;
	}

	public View getMemberView(JSONObject user, int layout, boolean click) {
		View v = tool().layout(layout);
		url(v, R.id.img, user.optString("avatar_url"));
		$(v, R.id.username).setText(user.optString("nickname"));
		$(v, R.id.username2).setText(user.optString("nickname"));
		$(v, R.id.lab_age).setText(user.optString("age", "0"));
		$(v, R.id.lab_jl).setText(distance(user));
		// Only sex 0 replaces the icon; other values keep the layout's default.
		if (user.optInt("sex", 0) == 0) $(v, R.id.img_sex).setImageResource(R.drawable.p20_icon5);
		v.setTag(user);
		if (click) v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View a) {
				start(App.verj().getMemberAction((JSONObject) a.getTag()));
			}
		});
		return v;
	}

	public int getEventColor() {
		return Color.parseColor(Cproj.activeColor(App.event().optInt("project_id", 0)));
	}

	public void projects(LinearLayout box, String ids) {
		box.removeAllViews();
		for (int i : Cproj.activeIcons(ids)) {
			ImageView img = new ImageView(this);
			img.setImageBitmap(tool().bitmap(i));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// 20 by 20 is in pixels, not dp, so the icons look smaller on dense screens.
			img.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
			box.addView(img);
		}
	}

	/**
	 * The camera writes into a new MediaStore row kept in imgUri. Request 16 then crops imgUri and
	 * does not read the returned intent.
	 */
	public void selectpicture() {
		new AlertDialog.Builder(this).setItems(new String[] {"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (which == 0) {
					imgUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
					i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					startActivityForResult(i, 16);
				} else {
					Intent i = new Intent(Intent.ACTION_PICK);
					i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(i, 32);
				}
			}
		}).show();
	}

	public void cropPhoto(Uri uri) {
		try {
			// Probes the URI first. An unreadable one returns quietly without launching the crop.
			getContentResolver().openInputStream(uri).close();
		} catch (Exception e) {
			return;
		}
		Intent i = new Intent("com.android.camera.action.CROP");
		i.setDataAndType(uri, "image/*");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.putExtra("crop", "true");
		i.putExtra("aspectX", cropPhoto_aspectX);
		i.putExtra("aspectY", cropPhoto_aspectY);
		// Output is 200 px per aspect unit: 1:1 gives 200x200 and 2:1 gives 400x200.
		i.putExtra("outputX", 200 * cropPhoto_aspectX);
		i.putExtra("outputY", 200 * cropPhoto_aspectY);
		// return-data puts the cropped bitmap in the result's "data" extra, which subclasses read.
		i.putExtra("return-data", true);
		startActivityForResult(i, 48);
	}

	public void setTime(final boolean withTime) {
		View v = tool().layout(R.layout.common_timer);
		final DatePicker dp = (DatePicker) v.findViewById(R.id.date_picker);
		final TimePicker tp = (TimePicker) v.findViewById(R.id.time_picker);
		tp.setIs24HourView(true);
		if (!withTime) tp.setVisibility(View.GONE);
		new AlertDialog.Builder(this).setView(v).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int w) {
				// DatePicker months start at 0, hence the +1.
				String day = String.format("%04d-%02d-%02d", dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth());
				String hm = withTime ? String.format("%02d:%02d", tp.getCurrentHour(), tp.getCurrentMinute()) : "00:00";
				// val is always "yyyy-MM-dd HH:mm:00", with 00:00 when time is off. shortval is
				// the date alone, or the date plus HH:mm when withTime is set.
				setTimeback(day + " " + hm + ":00", withTime ? day + " " + hm : day);
			}
		}).show();
	}

	/**
	 * Receives setTime's choice; does nothing unless overridden.
	 */
	public void setTimeback(String val, String shortval) {}
}
