/*
 * Base Activity giving subclass screens a delayed loading overlay, one reusable dialog, delayed
 * navigation and back-key handling. Loading runs through mHandler: showload posts showTask at 300
 * ms and timeOutTask at 6 s, each sending a message that ActionHandler acts on, while hideload
 * cancels a pending show and sends the hide message 310 ms later. The overlay and prompts share
 * the one messagebox field, which finish, onDestroy and the hide paths dismiss and set back to
 * null. onCreate registers with ActivityStack, records the screen size, checks the network and
 * only then calls creationComplete.
 */
package net.braretro.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvovan.issue.aquerytool.AqueryTool;
import net.braretro.util.NetworkState;
import net.frame.util.Session;

/**
 * 处理了进度条和错误提示<br>
 * 后退逻辑
 */
public class ActionActivity extends Activity {
	/** 加载中 */
	static final int MSG_SHOWLOADING = 10023;
	/** 加载结束 */
	static final int MSG_HIDELOADING = 1;
	/** 加载超时 */
	static final int MSG_LOADINGBAD = 9;
	/** 跳转 */
	static final int MSG_START = 2000;
	/** 错误提示 */
	public static final int MESSAGEBOX = 40001000;
	/** 日志标识 */
	public static final String TAG = "net.lorvovan.app.Action";
	/** 应用高宽 */
	public static final String APP_HEIGHT = "app.height";
	public static final String APP_WIDTH = "app.width";

	/**
	 * Shared by the loading overlay and prompts; it is set back to null after each dismiss, so
	 * message() builds a new Dialog next time.
	 */
	Dialog messagebox = null;
	private AqueryTool tool;
	/** 其拥有AQuery的view */
	View aquery_view;
	/**
	 * onKeyDown passes this in place of KEYCODE_BACK, so input() tests for -1.
	 */
	public static final int KEY_BACK = -1;
	public static boolean isLocation = false;
	/** 运行加载动画 超时标记 */
	boolean isTimeout = false;

	/**
	 * Created during construction, so it runs on the looper of the thread that builds the
	 * activity; showTask and timeOutTask are posted to it so removeCallbacks can cancel them.
	 */
	public Handler mHandler = new ActionHandler(this);
	Runnable timeOutTask = new ActionTimeOutTask(this);
	Runnable showTask = new ActionShowTask(this);

	/**
	 * 布局资源id，大于0时设置为内容视图
	 */
	protected int layout() {
		return -1;
	}

	private Handler handler;

	@Override
	public void finish() {
		// Dismisses the dialog before finishing so it is not left attached to a finishing
		// activity.
		if (messagebox != null) {
			messagebox.dismiss();
			messagebox = null;
		}
		super.finish();
	}

	/**
	 * 隐藏加载
	 */
	public void hideload() {
		_hideload();
	}

	/**
	 * 显示加载
	 */
	public void showload() {
		_showload();
	}

	/**
	 * 检查网络，无网络时返回false；3G网络时提示一次流量
	 */
	protected boolean network() {
		int net_flag = NetworkState.from(this).type;
		// trafficWarned is static on NetworkState, so once it is set, later activities skip the
		// warning.
		if (NetworkState.trafficWarned == false && net_flag == 2) {
			_tool().message("您现在处于3G网络,请注意流量");
			NetworkState.trafficWarned = true;
		}
		if (net_flag == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 创建完成
	 */
	protected void creationComplete() {
	}

	private void _hideload() {
		// Example: showload at 0 ms and hideload at 100 ms removes the show still waiting for 300
		// ms, so no overlay appears; the hide message at 410 ms then cancels the timeout.
		mHandler.removeCallbacks(showTask);
		mHandler.postDelayed(new ActionHideLoadThread(this), 310);
	}

	private void _showload() {
		// Called at 0 ms, the overlay appears at 300 ms, and the timeout message fires at 6000 ms
		// unless a hide message is handled first.
		mHandler.postDelayed(showTask, 300);
		mHandler.postDelayed(timeOutTask, 6 * 1000);
	}

	/**
	 * 跳转
	 * 
	 * @param target
	 */
	protected void _start(Class target) {
		_start(target, 0);
	}

	Class startTarget;

	/**
	 * 跳转
	 * 
	 * @param target
	 */
	protected void _start(Class target, int delay) {
		// Only one target is stored, and the handler reads it when the message is handled, so two
		// quick _start calls both open the later target.
		this.startTarget = target;
		// 毫秒
		mHandler.postDelayed(new ActionStartTask(this), delay);
	}

	/**
	 * 实例化tool
	 */
	protected AqueryTool _tool() {
		// Clears the bound view so the shared tool's view() returns null until _tool(View) binds
		// one again.
		aquery_view = null;
		if (tool == null)
			tool = new ActionAqueryTool(this);
		return tool;
	}

	/**
	 * 当前拥有aquery的view
	 * 
	 * @param view
	 */
	protected AqueryTool _tool(View view) {
		// The binding lasts until the next _tool() call, and the same lazily created tool is
		// reused.
		this.aquery_view = view;
		if (tool == null)
			tool = new ActionAqueryTool(this);
		return tool;
	}

	/**
	 * 获取session
	 */
	protected Session session(String key) {
		return new Session(this, key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout() is called twice; any value of 0 or less skips setContentView, leaving the
		// content to the subclass.
		if (layout() > 0)
			setContentView(layout());
		if (handler == null) {
			handler = new Handler();
		}
		if (handlermiss == null)
			handlermiss = new Handler();
		// 入栈
		ActivityStack.getInstance().push(this);
		// 隐藏输入法
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		WindowManager manager = getWindowManager();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int heightViewRect = frame.top;
		// Height is the display height minus the visible frame's top offset, e.g. 1920 - 72 =
		// 1848; width is the full display width.
		int height = manager.getDefaultDisplay().getHeight() - heightViewRect;
		int width = manager.getDefaultDisplay().getWidth();
		// The process-wide ScreenSize copy is read by code that has no activity at hand.
		GlobalHolder.getHelper().setHeight(height);
		GlobalHolder.getHelper().setWidth(width);
		// 将高宽保存在session中
		session(APP_WIDTH).setNumber(width);
		session(APP_HEIGHT).setNumber(height);

		// The result is ignored; the call is made here only for the one-time traffic warning.
		network();
		// Drops any dialog left in the field before subclass setup runs in creationComplete.
		if (messagebox != null) {
			messagebox.hide();
			messagebox.dismiss();
			messagebox = null;
		}
		creationComplete();

	}

	/**
	 * Returns false without calling super, after input has handled the mapped key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		input(keyCode == KeyEvent.KEYCODE_BACK ? KEY_BACK : keyCode);
		return false;
	}

	public void input(int keyCode) {
		// Back first cancels loading, then finishes; input ignores other codes, which subclasses
		// can handle by overriding it.
		if (keyCode == KEY_BACK) {
			hideload();
			finish();
		}
	}

	/**
	 * 提示
	 * 
	 * @param view
	 */
	protected void message(View view) {
		// Reuses one dialog and replaces its content, so only one overlay or prompt is visible at
		// a time.
		if (messagebox == null) {
			messagebox = new Dialog(ActionActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar);
		}
		messagebox.setContentView(view);
		// If show throws, the dialog is dismissed and the field cleared, so the next call starts
		// with a new Dialog.
		try {
			messagebox.show();
		} catch (Exception e) {
			if (messagebox != null) {
				messagebox.dismiss();
			}
			messagebox = null;
		}
	}

	private Handler handlermiss;

	/**
	 * 隐藏提示
	 */
	public void hide() {
		hide(MESSAGEBOX);
	}

	public void hide(int index) {

		// Only MESSAGEBOX is recognised, and the hide is posted so it runs after work already
		// queued on that thread.
		if (index == MESSAGEBOX) {
			if (messagebox != null){
				handler.post(new ActionHideTask(this));
			}
		}

	}

	/**
	 * 默认加载视图
	 */
	protected View getLoading() {
		// Builds a new view on each call: a translucent dark layout with centred 16sp white text.
		// Subclasses override it to change the overlay.
		LinearLayout root = new LinearLayout(this);
		root.setBackgroundColor(Color.parseColor("#55000000"));
		root.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setTextColor(Color.parseColor("#ffffff"));
		text.setTextSize(16);
		text.setText("正在加载");
		root.addView(text);

		return root;
	}

	@Override
	protected void onDestroy() {
		// Removes only these three message codes so the handler stops touching the dialog;
		// MSG_START messages stay queued.
		mHandler.removeMessages(MSG_HIDELOADING);
		mHandler.removeMessages(MSG_SHOWLOADING);
		mHandler.removeMessages(MSG_LOADINGBAD);
		if (messagebox != null) {
			messagebox.dismiss();
			messagebox = null;
		}
		super.onDestroy();
	}
}
