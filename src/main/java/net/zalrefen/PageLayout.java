/*
 * LinearLayout that keeps its construction context and lends it to AqueryTool through a ViewTool
 * bound to this layout.
 */
package net.zalrefen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.lorvovan.issue.aquerytool.AqueryTool;

public class PageLayout extends LinearLayout {
	private AqueryTool tool;
	Context _context;

	public PageLayout(Context context) {
		super(context);
		this._context = context;
	}
	
	public PageLayout(Context context, AttributeSet attr) {
		super(context, attr);
		this._context = context;
	}
	
	protected AqueryTool tool(){
		// Created on first use and reused afterwards.
		if(tool==null)tool=new ViewTool(this);
		return tool;
	}
	

}
