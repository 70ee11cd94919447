/*
 * Slide banner that stacks a full-size ViewPager over a 20-pixel dot strip at its bottom.
 * setModels builds one cell per Slide through the GetCellView factory, CellViewFactory by default,
 * adds one dot for each, then installs a SlideAdapter; page selection recolours the dots. play
 * runs an AutoPlayTask thread that posts indices back through a SlideHandler until stop is called.
 * The package-private fields are state shared with those helpers.
 */
package net.selviro.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import net.lorvovan.issue.view.slideview.GetCellView;
import net.lorvovan.issue.view.slideview.Slide;

public class SlideBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {
	private LinearLayout border;
	private List models;
	Context context;
	ViewPager target;
	LinearLayout[] cellviews;
	/**
	 * currentIndex and forward are stepped only by AutoPlayTask; isRun is volatile so that the
	 * loop thread sees the write made by stop.
	 */
	int currentIndex = 0;
	boolean forward = true;
	volatile boolean isRun = true;

	private String tipColor, activeTipColor;

	protected String getActiveTipColor() {
		if (null == activeTipColor) {
			activeTipColor = "#666666";
		}
		return activeTipColor;
	}

	protected void setActiveTipColor(String activeTipColor) {
		this.activeTipColor = activeTipColor;
	}

	protected String getTipColor() {
		if (null == tipColor) {
			tipColor = "#e2e2e2";
		}
		return tipColor;
	}

	protected void setTipColor(String tipColor) {
		this.tipColor = tipColor;
	}

	public SlideBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlideBanner(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The handler binds to the calling thread's Looper, so that thread must have one; it is set
	 * before the thread starts, which then posts through it.
	 */
	protected void play(final int time) {
		handler = new SlideHandler(this);
		new Thread(new AutoPlayTask(this, time)).start();
	}

	Handler handler;

	private GetCellView cellView;

	/**
	 * A 10-pixel square with 2-pixel side margins, which matches TipDot's circle of radius 5
	 * centred at (5, 5).
	 */
	private TipDot getTip() {
		TipDot tip = new TipDot(this, context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
		lp.setMargins(2, 0, 2, 0);
		tip.setLayoutParams(lp);
		tip.color = getTipColor();
		return tip;
	}

	private GetCellView getCellView() {
		if (null == cellView) {
			cellView = new CellViewFactory(this);
		}
		return cellView;
	}

	/**
	 * Emptying cellviews before installing the new adapter gives a page count of zero;
	 * currentIndex keeps its old value.
	 */
	protected void clean() {
		cellviews = new LinearLayout[0];
		target.setAdapter(new SlideAdapter(this));
		border.removeAllViews();
	}

	/**
	 * Takes effect only for setModels calls made after it, because cells are built there.
	 */
	protected void SetCellView(GetCellView cellView) {
		this.cellView = cellView;
	}

	/**
	 * Every list element must be a Slide. Each cell is tagged with its Slide for
	 * SlideClickListener. The dot strip is not cleared here, so only clean removes earlier dots.
	 */
	protected void setModels(List models) {

		this.models = models;
		int len = this.models.size();
		cellviews = new LinearLayout[len];
		for (int i = 0; i < len; i++) {
			Slide o = (Slide) this.models.get(i);
			o.setIndex(i);
			LinearLayout view = getCellView().getView(o);
			view.setTag(o);

			view.setOnClickListener(new SlideClickListener(this));
			cellviews[i] = view;

			border.addView(getTip());

		}

		target.setAdapter(new SlideAdapter(this));
		target.setOnPageChangeListener(this);
		target.setCurrentItem(len * 100);
	}

	public void hideTip() {
		border.setVisibility(View.GONE);
	}

	protected void show(int index) {
		target.setCurrentItem(index);
	}

	protected void stop() {
		// Nothing here sets isRun back to true, so a play after stop starts a loop that exits at
		// once.
		isRun = false;
	}

	private void initView(Context context) {
		this.context = context;
		if (null == target) {
			target = new ViewPager(this.context);

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			target.setLayoutParams(lp);

			addView(target);
		}
		if (null == border) {
			border = new LinearLayout(this.context);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 20);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			border.setLayoutParams(lp);
			border.setGravity(Gravity.CENTER);
			border.setOrientation(LinearLayout.HORIZONTAL);
			addView(border);
		}

	}

	private void setActiveTip(int index) {
		for (int i = 0; i < border.getChildCount(); i++) {
			TipDot tip = (TipDot) border.getChildAt(i);
			if (i == index) {
				tip.color = getActiveTipColor();
			} else {
				tip.color = getTipColor();
			}
			tip.requestLayout();
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		setActiveTip(index % cellviews.length);
	}

}
