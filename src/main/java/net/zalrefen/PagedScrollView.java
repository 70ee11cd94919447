/*
 * Scroll view for paged content with pull-at-edge gestures. InitView builds a vertical frame
 * holding a hidden header and a TargetGrid, then installs a TouchListener. That listener marks top
 * or bottom status and, on release, calls the move and page listeners. allowLoad blocks repeat
 * triggers until something calls allow(true), as the default MoveListener does. The footer is
 * added on the first append, and construction, append and prepend are each gated by AuthGate.
 */
package net.zalrefen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.braretro.AuthGate;
import net.lorvovan.issue.call.OnMoveListener;
import net.lorvovan.issue.call.OnPageListener;

public class PagedScrollView extends ScrollView {
	/**
	 * Values of status set by TouchListener: 0 idle, 1 at the bottom, 2 at the top.
	 */
	static final int STATUS_MORE=1,STATUS_REFRESH=2;
	private Context context;
	private LinearLayout frame;
	LinearLayout footer = null;
	LinearLayout header;
	int pageId;
	private int footerLayoutId;
	private int numColumns;
	private OnPageListener onPageListener;
	private OnMoveListener onMoveListener;
	private TargetGrid target;
	private boolean allowLoad = true;
	private boolean isloadfoot=true;
	int status=0;
	/**
	 * True once a custom move listener is set. TouchListener shows the header at the top only when
	 * this is set, and falling back to the default listener clears it.
	 */
	boolean movelock=false;
	
	
	
	public PagedScrollView(Context context) {
		super(context);
		InitView(context);
	}

	public PagedScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		InitView(context);
	}
	
	private void InitView(Context context){
		// When the check fails, nothing is built: context, frame and target stay null and no touch
		// listener is installed.
		if(AuthGate.getIntance().pass(context)){
			this.context=context;
			frame=new LinearLayout(this.context);
			frame.setLayoutParams(getDefaultPs());
			frame.setOrientation(LinearLayout.VERTICAL);
			target=new TargetGrid(this,this.context);
			target.setLayoutParams(getDefaultPs());
			// The id is the current time plus 100, cast to int.
			target.setId((int) System.currentTimeMillis()+100);
			FrameLayout.LayoutParams ps=getDefaultPs();
			// The header row is given a fixed height of 80 pixels.
			ps.height=80;
			
			//添加刷新头
			frame.addView(getHeader(), ps);
			
			frame.addView(target);
			this.addView(frame);
			this.setOnTouchListener(new TouchListener(this));
		}
		
	}
	
	private FrameLayout.LayoutParams getDefaultPs(){
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	final LinearLayout getFooter() {
		if (footer == null) {
			// Only a zero footerLayoutId builds the default footer. Otherwise a footer must
			// already have been supplied through _setFooter.
			if(getFooterLayoutId()==0){//默认布局
				footer=new LinearLayout(context);
				TextView textView=new TextView(context);
				textView.setText("释放加载");
				textView.setGravity(Gravity.CENTER);
				// The color string has alpha 00, so the text is fully transparent.
				textView.setTextColor(Color.parseColor("#00e2e2e2"));
				footer.addView(textView, getDefaultPs());
			}
		}
		// Every call hides the footer, including the calls made by TouchListener.
		footer.setVisibility(View.GONE);
		return footer;
	}
	
	final LinearLayout getHeader(){
		if(header==null){
			header=new LinearLayout(context);
			TextView textView=new TextView(context);
			textView.setText("释放加载");
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.parseColor("#00e2e2e2"));
			header.addView(textView,getDefaultPs());
		}
		// Every call hides the header, so MoveListener.Top and TouchListener hide it simply by
		// fetching it.
		header.setVisibility(View.GONE);
		return header;
	}

	final OnMoveListener getOnMoveListener() {
		if (onMoveListener == null) {
			movelock=false;
			onMoveListener = new MoveListener(this);
		}
		return onMoveListener;
	}

	final OnPageListener getOnPageListener() {
		if (onPageListener == null) {
			onPageListener = new PageListener(this);
		}
		return onPageListener;
	}

	protected void _setFooter(LinearLayout footer) {
		this.footer = footer;
	}
	
	protected void _setHeader(LinearLayout header) {
		this.header = header;
	}
	
	public void allow(boolean allowLoad){this.allowLoad=allowLoad;}
	
	protected boolean allow(){return allowLoad;}
	
	protected void append(View view) {
		// Adds the footer after the grid exactly once; clean does not reset isloadfoot.
		if(isloadfoot){
			frame.addView(getFooter(), getDefaultPs());
			isloadfoot=false;
		}
		if(AuthGate.getIntance().pass(context))target.append(view);
	}
	
	protected void appendHead(View view){
		// Index 1 puts the view after the header (index 0) and before the grid.
		frame.addView(view, 1);
	}
	
	protected void appendHead(View view,ViewGroup parent){
		// Detaches the view first, because addView throws IllegalStateException for a view that
		// still has a parent.
		parent.removeView(view);
		this.appendHead(view);
	}
	
	protected void bottom(){
		this.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
	protected void clean(){
		// Clears the grid and scrolls to (10,10). pageId returns to 0, so the next bottom pull
		// reports page 1.
		target.reset();
		scrollTo(10, 10);
		pageId=0;
	}
	//设置目标容器的数量
	protected void columns(int columns) {
		target.setNumColumns(columns);
	}

	protected int getFooterLayoutId() {
		return footerLayoutId;
	}

	
	protected int getNumColumns() {
		// An unset count of 0 is reported as one column.
		if (numColumns == 0) {
			numColumns = 1;
		}
		return numColumns;
	}
	
	public int getPageId() {
		return this.pageId;
	}
	
	protected void prepend(View view) {
		if(AuthGate.getIntance().pass(context))target.prepend(view);
	}
	
	protected void setFooterLayoutId(int footerLayoutId) {
		this.footerLayoutId = footerLayoutId;
	}
	
	//设置滑动监听器
	protected void setOnMoveListener(OnMoveListener listener) {
		movelock=true;
		this.onMoveListener = listener;
	}
	
	//设置页面监听器
	protected void setOnPageListener(OnPageListener listener) {
		this.onPageListener = listener;
	}

	public void setPageId(final int pageId) {
		this.pageId = pageId;
	}

}
