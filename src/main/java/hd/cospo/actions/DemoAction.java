package hd.cospo.actions;

import android.content.Intent;
import android.widget.LinearLayout;

import common.App;
import common.CpAction;

import hd.cospo.R;

import java.util.ArrayList;
import java.util.List;

import net.lorvovan.issue.view.SlideView;
import net.lorvovan.issue.view.slideview.GetCellView;
import net.lorvovan.issue.view.slideview.OnSlideClickListener;
import net.lorvovan.issue.view.slideview.Slide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Guide pager with one slide per image in pages. Tapping the last slide leaves the guide.
 */
@EActivity(R.layout.action_demo)
public class DemoAction extends CpAction{
	@ViewById SlideView display;
	private static final int[] pages = {R.drawable.app_1136_1,R.drawable.app_1136_2,R.drawable.app_1136_3,R.drawable.app_1136_4};

	@AfterViews void preload(){
		if(!load("引导",ACTION_TYPE))return;
		display.SetCellView(new GetCellView() {
			@Override
			public LinearLayout getView(Slide slide) {
				LinearLayout v = new LinearLayout(DemoAction.this);
				// getIndex must stay below pages.length; the loop below makes exactly one Slide
				// per image.
				v.setBackgroundResource(pages[slide.getIndex()]);
				return v;
			}
		});
		List<Slide> models = new ArrayList<Slide>();
		for(int i=0;i<pages.length;i++){
			models.add(new Slide());
		}
		models.get(pages.length-1).setOnSlideClickListener(new OnSlideClickListener() {
			@Override
			public void click(Slide win) {
				next();
			}
		});
		display.setModels(models);
		display.show(0);
	}

	void next(){
		// Marks the guide as seen, then opens home for a saved user and login otherwise. Clearing
		// the task keeps back from returning to the guide.
		getSession("loader").setString("ok1");
		Intent it = new Intent(this, isUsr()?App.verj().getHome():LoginAction_.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(it);
		finish();
	}
}
