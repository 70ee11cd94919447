/*
 * Base helper that gives view-owning classes shortcuts for inflating layouts, decoding raw
 * bitmaps, reading asset text, resolving resources by name, showing toasts and starting
 * activities. Every helper reaches the platform only through context(), activity() and view(),
 * which return null in this class, so the results depend on what those three return. Name lookup
 * goes through _resourceId, which _layout(String) and _string build on.
 */
package net.lorvovan.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import app.context.NamedContextHolder;
import net.lorvovan.issue.util.ILog;

public class ViewHelper {

	public Context context(){
		return null;
	}

	public Activity activity(){
		return null;
	}

	public View view(){
		return null;
	}

	/**
	 * RGB_565 uses two bytes per pixel and drops alpha; the purgeable and input-shareable flags
	 * are older decode hints. The stream is closed after decoding and a close failure is ignored.
	 */
	protected Bitmap _bitmap(int resId){
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream in = context().getResources().openRawResource(resId);
		bitmap = BitmapFactory.decodeStream(in, null, options);
		try {
			in.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	protected void _content( int layoutId ){
		// Falls back to activity() when context() is null, and inflates the layout as children of
		// view() when that is a ViewGroup.
		LayoutInflater.from(context()==null?activity():context()).inflate(layoutId,(ViewGroup) view());
	}

	/**
	 * Each line gets "\r\n" appended, including the last, so a two-line file "a\nb" comes back as
	 * "a\r\nb\r\n"; any failure, such as a missing asset, returns null.
	 */
	protected String _getStringFromAsset(String fileName) {
		String out = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context().getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			while ((line = bufReader.readLine()) != null)
				result += line + "\r\n";
			out = result;
			bufReader.close();
			inputReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	protected View _layout(int layoutId){
		LayoutInflater inflater = LayoutInflater.from(context());
		return inflater.inflate(layoutId, null);
	}

	protected View _layout(String name){
		return _layout(_resourceId(name));
	}


	/**
	 * Created when the object is built, so toasts from _message run on that thread's looper.
	 */
	Handler mHandler = new MessageHandler(this);

	protected void _message(String msg){
		mHandler.post( new ToastRunnable(this,msg));
	}

	/**
	 * Splits "type.field": "string.app_name" loads <package>.R$string and reads its static field
	 * app_name. Returns 0 when context() is null, the name lacks a dot, or the class or field is
	 * not found.
	 */
	protected int _resourceId(String name) {
		int resId = 0;
		if(context()!=null){
			String[] parts = name.split("\\.");
			try {
				Class<?> rClass = Class.forName(context().getPackageName() + ".R$" + parts[0]);
				Field field = rClass.getField(parts[1]);
				// The field is static, so the object passed to get is ignored; the value is read
				// back through its text form.
				resId = Integer.parseInt(field.get(field.getName()).toString());
			} catch (Exception e) {
				ILog.printDebug("ERR","resourceId");
			}
		}
		return resId;
	}

	protected NamedContextHolder _session(String key){
		return new NamedContextHolder(context(), key);

	}
	protected void _start(Class<?> clx){
		Intent intent = new Intent(context(),clx);
		context().startActivity(intent);
	}

	/**
	 * Without an activity() the context is cast to Activity, which throws if it is some other
	 * Context.
	 */
	protected void _start(Class<?> clx,int requestCode){
		Intent intent = new Intent(context(),clx);
		if(activity()==null){
			((Activity)context()).startActivityForResult(intent,requestCode);
		}else{
			activity().startActivityForResult(intent,requestCode);
		}
	}

	protected String _string(String name){
		// Prefixes "string." so _string("title") resolves R.string.title through _resourceId.
		return context().getResources().getString(_resourceId("string."+name));
	}

}
