/*
 * Wraps one view id, found either in an activity or under a given parent, and applies background
 * colour, visibility, image and text changes to it. view() repeats the lookup on every call, and
 * each setter first checks that the view exists.
 */
package net.lorvovan.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.braretro.AuthGate;
import net.selviro.view.RoundImageView;

public class ViewQuery extends AuthGate {
	private Activity _context;
	private int _uiid;
	private View _parent;

	public ViewQuery(Activity context, int uiid){
		this._context = context;
		this._uiid = uiid;
	}

	public ViewQuery(Activity context,View parent, int uiid){
		this._context = context;
		this._parent = parent;
		this._uiid = uiid;
	}

	private View view(){
		return this._parent==null?this._context.findViewById(_uiid): this._parent.findViewById(_uiid);
	}

	protected void _background(String str){
		if(view()!=null)
			view().setBackgroundColor(Color.parseColor(str));
	}

	//隐藏
	public void _hide() {
		this._show(false);
	}

	protected void _img(Bitmap bitmap){
		if(view()!=null){
			// Tag key 777 marks the view as a RoundImageView; otherwise it is cast to a plain
			// ImageView.
			if((String.valueOf(view().getTag(777))).equals("net.lorvovan.lib")){
				RoundImageView ve = (RoundImageView) view();
				if(ve!=null)
					ve.setImageBitmap(bitmap);
			}else{
				((ImageView)view()).setImageBitmap(bitmap);
			}
		}
	}

	protected void _img(String url){
		RoundImageView ve = (RoundImageView) view();
		if(ve!=null)
			ve.setUrl(url,false);
	}

	//显示
	public void _show(){
		this._show(true);
	}

	//显示或隐藏
	protected void _show(boolean show){
		if(view()!=null){
			view().setVisibility(show?View.VISIBLE:View.GONE);
		}
	}

	protected String _text(){
		TextView ve = (TextView) view();
		// Returns an empty string when the view is not found.
		return ve==null?"":String.valueOf(ve.getText());
	}

	protected void _text(String txt){
		// Setting text also makes the view visible; an exception such as a failed TextView cast is
		// swallowed and the view is left as it was.
		if(view()!=null){
			try {
				TextView ext = (TextView)view();
				ext.setVisibility(View.VISIBLE);
				ext.setText(txt);
			}catch (Exception e){

			}

		}
	}

}
