/*
 * Contract for an activity helper that finds views, sets content, starts activities, reads local
 * strings, sessions, resource ids, bitmaps, layouts and asset text, and shows messages.
 * IAqueryTool implements it on top of ViewHelper, and Action, TabAction and ActionBase return one
 * from tool().
 */
package net.lorvovan.issue.aquerytool;

import app.context.NamedContextHolder;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Aquery工具包
 */
public interface AqueryTool {
	/**
	 * findViewById
	 * 
	 */
	public UiOption find(int r_id);

	/**
	 * setContentView
	 * 
	 */
	public void content(int r_id);

	/**
	 * startActivity
	 * 
	 */
	public void start(Class<?> cls);

	/**
	 * startActivityForResult
	 * 
	 */
	public void start(Class<?> cls, int code);

	/**
	 * 获取本地String
	 * 
	 */
	public String string(String key);

	/**
	 * 获取session
	 * 
	 */
	public NamedContextHolder session(String key);

	/**
	 * 获取资源id
	 * 
	 */
	public int resourceId(String key);

	/**
	 * 获取bitmap
	 */
	public Bitmap bitmap(int res);

	/**
	 * 加载布局
	 */
	public View layout(int res);

	/**
	 * 加载布局
	 */
	public View layout(String name);

	public void message(String msg);

	/**
	 * 获取assets里的文本文件
	 * 
	 * @param txtName
	 *            文件名称
	 * @return txtName对应的value值
	 */
	public String getStringFromAsset(String txtName);
}
