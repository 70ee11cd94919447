/*
 * Shows the common list layout with no behaviour of its own.
 */
package hd.cospo.actions;

import common.CpAction;

import hd.cospo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 空
 */
@EActivity(R.layout.common6_list)
public class NewemptyAction extends CpAction {
	
	@AfterViews
	void onViewsReady() {

	}

}
