/*
 * Drives a per-project sports check-in screen, where the "projectId" extra picks a CheckBean that
 * supplies the layout, icons, colour and the map between position numbers 1–5 and server position
 * strings. When the intent carries a "checkin" JSON record, the screen only displays it.
 * Otherwise, for a signed-in user, it reads today's state from CheckSharePreference or asks the
 * server for the user's scores. A check-in runs in order: pick a venue in the locations activity,
 * pick a position, press the button now labelled 完成, send the check-in, then fetch scores again so
 * parseJSON posts UPDATE_SHOW and showExperience redraws. A screen snapshot can also be shared to
 * WeChat friends and moments.
 */
package hd.cospo.actions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import auto.service.ServiceDo;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import common.App;
import common.CpAction;

import hd.cospo.R;
import hd.cospo.custom.view.CheckBean;
import hd.cospo.custom.view.CheckSharePreference;
import hd.cospo.custom.view.CheckUtil;
import hd.cospo.custom.view.RoundProgressBar;
import hd.cospo.custom.view.ScreenUtils;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到页面
 * 
 */
public class SignInBaseActivity extends CpAction implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * The check button's label doubles as state, because clickTo compares its trimmed text against
	 * these two strings to decide between picking a venue and submitting.
	 */
	private static final String SHOW_FINISH = "完成";// 点击签到后的显示信息
	private static final String SHOW_CHECK = "签到";// 页面初始的显示信息
	/**
	 * Handler message codes: UPDATE_SHOW redraws the earned level and experience, and HIGH_SHOW
	 * redraws the chosen venue.
	 */
	public static final int UPDATE_SHOW = 0xAA;// 刷新显示操作
	public static final int HIGH_SHOW = 0xBB;// 刷新签到场馆的显示
	/**
	 * onActivityResult accepts a venue only when the request was REQ_CODE and the locations
	 * activity answered with RST_CODE.
	 */
	public static final int RST_CODE = 0xFF;// 返回code
	public static final int REQ_CODE = 0x55;// 请求code
	/**
	 * Used as the target of both WeChat share contents and appended to their text.
	 */
	private static final String WEBSITE = "http://apk.hiapk.com/appinfo/hd.cospo";
	/**
	 * Shown once the day's check-in is recorded, while HINT_CHECKING is shown after a venue is
	 * chosen but before submitting.
	 */
	private static final String HINT_CHECKED = "今日已提升";
	private static final String HINT_CHECKING = "点击完成获取经验值";

	private LinearLayout mShare;// title的分享按钮
	private LinearLayout mBack;// title的返回按钮
	private View rlLocation;// 定位bar按钮
	private View rlUpLoadImg;// 上传图片布局
	private View rlShow;// 显示布局
	private View rlCheck;// 按钮布局

	// title的等级显示处
	private TextView mLevel;
	// 经验值
	private TextView tvExperience;
	// 今日已提升
	private TextView checkinTv;
	// 你签到的场馆名
	private TextView locationTv;
	// 场上位置对应的图片
	private ImageView imgSelected;
	// 经验值圆圈
	private RoundProgressBar bar;
	// 签到按钮的前景图标
	private ImageView checkImg;
	// 签到按钮的文字
	private TextView checkText;
	// 五个位置
	private RadioGroup mRadioGroup;
	private RadioButton rb1, rb2, rb3, rb4, rb5;

	// 签到项目的配置
	public static CheckUtil util = CheckUtil.getInstance();
	/**
	 * Looked up from projectId in prepare, and a null result finishes the activity, so the view
	 * code can rely on it being set.
	 */
	private CheckBean bean;
	/**
	 * Created only in processLogic (check-in mode with a signed-in user), and showExperience
	 * writes through it only when isChecked is true and checkState is not 1.
	 */
	private CheckSharePreference csp;

	/**
	 * Stays -1 when the intent has no "projectId" extra.
	 */
	private int projectId = -1;
	/**
	 * Position 1–5, matching the radio buttons and the keys of bean.webPosition and
	 * bean.stadiumImg, with -1 meaning none chosen.
	 */
	private int selectedId = -1;
	private int level;// 等级
	private int experienceBar;// 经验值
	private String venueName;// 场馆名称
	/**
	 * Set from the locations activity's result, isAllReady requires it before signOver, which
	 * sends its "id".
	 */
	private JSONObject station;// 签到的场馆的信息
	private boolean isChecked = false;// 今日是否签到
	/**
	 * False when the intent carries a "checkin" record; then the selection listeners are not
	 * registered and processLogic does nothing.
	 */
	private boolean isCheckFunction = true;// 判断是否是体育签到进入还是自己选择进入
	public int checkState = 0;// 本地保存的签到状态,0代表向服务器获取,1代表读取本地保存的数据

	/**
	 * onCreate调用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prepare may call finish, and the isFinishing check keeps the layout and view setup,
		// which read bean, from running.
		prepare();
		if (isFinishing()) return;
		// The layout comes from the project configuration, so every project layout must contain
		// the view ids used in initView.
		setContentView(util.getLayout(projectId));
		initView();
		setListener();
		processLogic();
	}

	/**
	 * 准备工作
	 */
	private void prepare() {
		isCheckFunction = true;
		Intent intent = getIntent();
		projectId = intent.getIntExtra("projectId", -1);

		if (projectId == -1) {
			finish();
		}

		bean = CheckUtil.getInstance().getBean(projectId);
		if (bean == null) {
			finish();
			return;
		}
		
		// Expected shape: an "options" field holding a JSON string (position, level, experience)
		// and a "location" object with a "name".
		String json = intent.getStringExtra("checkin");
		try {
			if (json != null) {
				isCheckFunction = false;
				JSONObject jb = new JSONObject(json);
				// "options" arrives as a string, so it is parsed a second time.
				JSONObject options = new JSONObject(jb.optString("options"));
				String mPosition = options.optString("position");
				// Reverse lookup: the key whose webPosition value equals the server string becomes
				// selectedId, and if nothing matches it stays -1, which showExperience treats as
				// bad data and closes.
				Iterator<Map.Entry<Integer, String>> iterator = bean.webPosition.entrySet()
						.iterator();
				Map.Entry<Integer, String> entry;
				while (iterator.hasNext()) {
					entry = iterator.next();
					if (mPosition.equals(entry.getValue())) {
						selectedId = entry.getKey();
						break;
					}
				}
				level = options.optInt("level", 1);
				experienceBar = options.optInt("experience", 0);
				venueName = jb.optJSONObject("location").optString("name",
						"流星健身中心");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * init加载所有控件
	 */
	private void initView() {
		mShare = (LinearLayout) findViewById(R.id.head_share);
		mBack = (LinearLayout) findViewById(R.id.head_back);
		rlLocation = findViewById(R.id.rl_location);
		rlUpLoadImg = findViewById(R.id.rl_upLoad);
		rlUpLoadImg.setVisibility(View.GONE);// 屏蔽图片上传
		rlShow = findViewById(R.id.rl_show);
		rlCheck = findViewById(R.id.rl_check);

		mLevel = (TextView) findViewById(R.id.tvLevel);
		tvExperience = (TextView) findViewById(R.id.tvExperience);
		checkinTv = (TextView) findViewById(R.id.checkinTv);
		locationTv = (TextView) findViewById(R.id.tv_location);
		imgSelected = (ImageView) findViewById(R.id.sportImg);

		bar = (RoundProgressBar) findViewById(R.id.rpBar);

		checkImg = (ImageView) findViewById(R.id.checkimg);
		// The check button icon is set per project from the bean.
		checkImg.setImageResource(bean.drawableResId);
		checkText = (TextView) findViewById(R.id.checktext);

		mRadioGroup = (RadioGroup) findViewById(R.id.rg);

		rb1 = (RadioButton) findViewById(R.id.postion_first);
		rb2 = (RadioButton) findViewById(R.id.postion_second);
		rb3 = (RadioButton) findViewById(R.id.postion_three);
		rb4 = (RadioButton) findViewById(R.id.postion_four);
		rb5 = (RadioButton) findViewById(R.id.postion_five);

		// In display mode the record from the intent is drawn at once, without any request.
		if (!isCheckFunction) {
			showExperience();
		}
	}

	/**
	 * 显示上次签到的经验值
	 */
	private void showExperience() {
		// With no position in check-in mode nothing happens, so the selection controls stay
		// usable.
		if (selectedId == -1) {
			if (!isCheckFunction) { // 新用户尚未签到时留在签到页
				toast("数据有问题");
				finish();
			}
		}else{
			imgSelected.setBackgroundResource(bean.stadiumImg.get(selectedId));

			// The progress circle and the number both show the raw experience value, coloured with
			// the project colour.
			bar.setPercent(experienceBar, getResColor(bean.colorValue));
			tvExperience.setText(experienceBar + "");

			locationTv.setText("你签到的场馆:" + venueName);
			locationTv.setTextColor(getResColor(R.color.grey_light));

			mLevel.setText("Lv" + level);
			mLevel.setTextColor(getResColor(bean.colorValue));
			checkinTv.setText(HINT_CHECKED);
			rlLocation.setVisibility(View.VISIBLE);
			rlShow.setVisibility(View.VISIBLE);
			mLevel.setVisibility(View.VISIBLE);
			// Hiding the check button and making the bar, the venue row and the radio buttons
			// unclickable leaves a read-only view.
			rlCheck.setVisibility(View.INVISIBLE);
	
			bar.setClickable(false);
			rlLocation.setClickable(false);
			
			RadioButton rbs[] = { rb1, rb2, rb3, rb4, rb5 };
			// selectedId runs 1–5 while the array index runs 0–4, so position 3 checks rb3.
			if(rbs[selectedId-1]!=null){
				rbs[selectedId-1].setChecked(true);
			}
			setUnClickable();
			
			//逻辑编写，是否保存
			if(isChecked&& checkState!=1){//说明服务器上有然后本地没有，需要写入sp，并显示在界面上
				csp.save(venueName, level, experienceBar, selectedId);
			}
		}
	}

	/**
	 * 监听事件
	 */
	private void setListener() {
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
		// 进入后是否需要签到，为真表示需要签到
		if (isCheckFunction) {
			if (mRadioGroup != null) {
				mRadioGroup.setOnCheckedChangeListener(this);
			}
			bar.setOnClickListener(this);
			checkImg.setOnClickListener(this);
			rlLocation.setOnClickListener(this);
		}
	}

	// 业务处理
	void processLogic() {
		// Requires a signed-in user, because the preferences and every request are keyed by
		// usr.getUid().
		if(isCheckFunction && isUsr()){
			// 初始化微信分享组件
			initWX();
			csp = new CheckSharePreference(this, projectId, usr.getUid());
			// 1 restores today's cached check-in, 0 asks the server, and any other value leaves
			// the screen unfilled.
			checkState = csp.isCheck();
			if (checkState == 1) {
				level = csp.getLevel();
				experienceBar = csp.getExperience();
				selectedId = csp.getPosition();
				venueName = csp.getVenue();
				// Setting isChecked together with checkState 1 stops showExperience from saving
				// the same data again.
				isChecked = true;
				showExperience();

			}else if(checkState == 0){
				getUsrExperience();// 登录状态，并且需要签到，获取该项目的经验值,或者今天未签到
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			this.finish();
			break;
		case R.id.head_share:
			// The screen snapshot is scaled and used as the share image.
			shareToWX(ScreenUtils.snapShot(this));
			break;
		case R.id.rl_location:
			// 地点选择
			startLocationActivity();
			break;
		case R.id.rl_upLoad:
			// 图片上传
			upLoadImage();
			break;
		case R.id.checkimg:
			clickTo();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reset first so an unknown id leaves -1, which isAllReady then rejects.
		selectedId = -1;
		switch (checkedId) {
		case R.id.postion_first:
			selectedId = 1;
			break;
		case R.id.postion_second:
			selectedId = 2;
			break;
		case R.id.postion_three:
			selectedId = 3;
			break;
		case R.id.postion_four:
			selectedId = 4;
			break;
		case R.id.postion_five:
			selectedId = 5;
			break;
		default:
			break;
		}

		// 用户选择好场上位置后，对应该项目图标替换
		if (selectedId != -1) {
			imgSelected.setBackgroundResource(bean.stadiumImg.get(selectedId));
		}
	}

	private void clickTo() {
		// The label is 签到 until showYoursLocation switches it to 完成 after a venue comes back, so a
		// first press opens venue picking and a later press submits.
		String text = ((String) checkText.getText()).trim();
		if (text.equals(SHOW_CHECK)) {
			// 开始签到
			startLocationActivity();
		} else if (text.equals(SHOW_FINISH)) {
			if (!isAllReady()) {
				return;
			}
			signOver();// 完成这次签到
		}
	}

	/**
	 * 解析从服务器上获取的经验值对象
	 * 
	 * @param mResult
	 */
	private void parseJSON(net.lorvovan.issue.model.Message mResult) {
		// Any non-zero code is dropped without feedback.
		if (mResult.getCode() != 0) {
			return;
		}

		// An empty array means a first-time user (level 1, experience 0), a single element is read
		// for today's state, and longer arrays are ignored.
		JSONArray ja = mResult.toJson().optJSONArray("data");
		// 判断是否是新用户
		int length = ja.length();

		// 看用户是否是第一次使用本功能
		if (length == 0) {
			level = 1;
			experienceBar = 0;

			// The update goes through the handler so showExperience runs on the thread that owns
			// the handler.
			handle.obtainMessage(UPDATE_SHOW).sendToTarget();
		} else if (length == 1) {
			try {
				JSONObject jo = ja.getJSONObject(0);
				// 是否签到
				isChecked = jo.optBoolean("is_today_checkin");

				level = jo.optInt("level", 1);
				experienceBar = jo.optInt("activity", 0);

				JSONObject temp;
				if (isChecked) {
					// 表明今天签到了
					temp = jo.optJSONObject("last_checkin");
					venueName = temp.optJSONObject("location").optString(
							"name");
					String lastCheck = temp.optString("options");
					// The options text is split on double quotes, so for {"position":"X"} the
					// parts are {, position, :, X, } and index 3 is the position value.
					String[] tvNames = lastCheck.trim().split("\"");

					// 获取上次位置
					Iterator<Map.Entry<Integer, String>> iterator = bean.webPosition.entrySet().iterator();
					Map.Entry<Integer, String> entry;
					String position;
					while (iterator.hasNext()) {
						entry = iterator.next();
						position = tvNames[3];
						
						if (position.equals(entry.getValue())) {
							selectedId = entry.getKey();
							break;
						}
					}
					handle.obtainMessage(UPDATE_SHOW).sendToTarget();
				}

			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 取消选择的位置
	 */
	void setUnClickable() {
		// Disables all five positions so a shown check-in cannot be changed; the null checks
		// tolerate layouts without some buttons.
		if (rb1 != null) {
			rb1.setClickable(false);
		}
		if (rb2 != null) {
			rb2.setClickable(false);
		}
		if (rb3 != null) {
			rb3.setClickable(false);
		}
		if (rb4 != null) {
			rb4.setClickable(false);
		}
		if (rb5 != null) {
			rb5.setClickable(false);
		}
	}

	/**
	 * 刷新handler，更新页面数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_SHOW:
				showExperience();
				break;// 刷新显示
			case HIGH_SHOW:
				showYoursLocation();
				break;// 刷新位置的显示
			default:
				break;
			}
		}
	};

	/**
	 * 显示你签到的位置
	 */
	private void showYoursLocation() {
		if (rlLocation.getVisibility() == View.INVISIBLE) {
			rlLocation.setVisibility(View.VISIBLE);
		}
		// After a venue is chosen the button label becomes 完成, so the next press in clickTo
		// submits the check-in.
		checkinTv.setText(HINT_CHECKING);
		locationTv.setText("你签到的场馆:" + venueName);
		locationTv.setTextColor(getResColor(R.color.white));
		checkImg.setImageResource(bean.drawableResId);
		checkText.setText(SHOW_FINISH);
		// Stays clickable so the user can choose another venue before submitting.
		rlLocation.setClickable(true);
	}

	/**
	 * 判断是否可以开始签到
	 */
	private boolean isAllReady() {
		boolean isAllReady = false;
		// Position is checked before venue, so at most one alert is shown per press.
		if (selectedId == -1) {
			Alert("请选择场上位置");
		} else {
			if (station != null) {
				isAllReady = true;
			} else {
				Alert("请选择场馆");
			}
		}
		return isAllReady;
	}

	/**
	 * 完成这次签到，向服务发送签到的信息
	 */
	private void signOver() {
		Param p = ServiceDo.getDoCheckinParam();
		p.appends(getCommonParams());
		p.append("user_id", usr.getUid());
		// Sends the server position string for the chosen number, plus the venue id or "0" when
		// the station has no id.
		p.append("category", bean.webPosition.get(selectedId));
		p.append("location_id", station.optString("id", "0"));
		ServiceDo.doCheckin(this, p, new ServiceCallBack() {
			@Override
			public void success(net.lorvovan.issue.model.Message message) {
				// Only code 200 triggers a fresh score request, which lets parseJSON mark today as
				// checked, cache it and lock the screen.
				if (message.getCode() == 200) {
					getUsrExperience();
				}
			}
		});
	}

	/**
	 * 位置服务
	 */
	private void startLocationActivity() {
		// The static flag is set before launch so the locations activity works as a venue
		// selector.
		NewlocationsAction.opt = NewlocationsAction.SEL;// 表明是运动签到
		Intent intent = new Intent(this, App.verj().getLocationsAction());
		startActivityForResult(intent, REQ_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_CODE && resultCode == RST_CODE) {
			try {
				// A parse failure leaves the previous station and venue name unchanged.
				station = new JSONObject(data.getStringExtra("station"));
				venueName = station.optString("name");
				handle.obtainMessage(HIGH_SHOW).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every result is also passed to the social SDK's single-sign-on handler registered for
		// that request code.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 分享到微信界面中
	 */
	private void initWX() {
		// Removes these two platforms so the share panel offers the WeChat entries added below.
		shareService.getConfig().removePlatform(SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT);
		// ========================微信好友
		UMWXHandler wxHandler = new UMWXHandler(this,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();

		// ========================微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// The second handler targets WeChat moments rather than friends.
		wxCircleHandler.setToCircle(true);

		wxCircleHandler.addToSocialSDK();

		// Registered here and removed in onDestroy, so share results reach the toast only while
		// this activity exists.
		shareService.registerListener(mSnsPostListener);
	}

	@Override
	protected void onDestroy() {
		if (mSnsPostListener != null) {
			shareService.unregisterListener(mSnsPostListener);
		}
		super.onDestroy();
	}

	/**
	 * 截图分享到微信
	 */
	private void shareToWX(Bitmap bitmap) {
		// A 150×150 copy is used as the thumbnail, and the original is recycled at once, so only
		// bmp may be used afterwards.
		Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		bitmap.recycle();
		toWX(bmp);
		// Both contents are set on the same service before openShare shows the panel.
		toWXCircle(bmp);
		shareService.openShare(this, false);
	}

	/**
	 * 分享给微信好友
	 */
	private void toWX(Bitmap bmp) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("扣动,健康人生!"+WEBSITE);
		weixinContent.setTitle("扣动");
		weixinContent.setTargetUrl(WEBSITE);
		weixinContent.setShareImage(new UMImage(this, bmp));
		shareService.setShareMedia(weixinContent);
	}

	/**
	 * 分享到微信朋友圈
	 */
	private void toWXCircle(Bitmap bmp) {
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle("有胆你来战!");
		circleMedia.setShareContent("扣动,健康人生!"+WEBSITE);
		circleMedia.setShareImage(new UMImage(this, bmp));
		circleMedia.setTargetUrl(WEBSITE);
		shareService.setShareMedia(circleMedia);
	}

	/**
	 * 图片上传
	 */
	private void upLoadImage() {
	}

	/**
	 * 通过projectId获取经验值
	 */
	private void getUsrExperience() {
		// Asks for this user's scores in this project, and the callback clears the loading
		// indicator before parsing.
		Param p = ServiceDo.getDoUserscoresParam();
		p.appends(getCommonParams());
		p.append("user_id", usr.getUid());
		p.append("project_id", projectId);
		ServiceDo.doUserscores(this, p, new ServiceCallBack() {
			@Override
			public void success(net.lorvovan.issue.model.Message message) {
				// 签到解析
				clearLoading();
				parseJSON(message);
			}
		});
	}

	private int getResColor(int Rid) {
		// Returns 0, a fully transparent colour, when the resource is missing.
		int reColor = 0;
		try {
			reColor = getResources().getColor(Rid);
		} catch (Resources.NotFoundException e) {
		}
		return reColor;
	}

	private void toast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	/***************************** 分享微信相关 用于回调接口 *******************************************/

	/**
	 * 设置回调函数.判断是否分享成功
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			String showText = "分享成功";
			// Only code 200 counts as success, and any other code shows a failure toast.
			if (eCode == 200) {
			} else {
				showText = "分享失败 ";
			}
			toast(showText);

		}
	};

	/***************************** 分享微信相关 用于回调接口结束 *******************************************/
}
