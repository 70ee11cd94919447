/*
 * Reuses the club project picker for starting an event. The chosen project goes to
 * selectEventProjectId, the screen is restyled dark with the second part hidden, and next opens
 * Newaddevent2Action. Both team selections in App are cleared here, so the next screen starts with
 * no teams chosen.
 */
package hd.cospo.actions;

import android.graphics.Color;
import android.view.View;

import common.App;

import hd.cospo.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.new_addclub1)
public class Newaddevent1Action extends Newaddclub1Action {

    public static String selectEventProjectId = "0";

    @Override
    protected void setProject(String pid) {
        selectEventProjectId = pid;
    }

    @Override
    protected void afterview() {
        setMyTitle("选择活动项目");

        part1.setBackgroundColor(Color.parseColor("#1f1f1f"));
        pal_main.setBackgroundColor(Color.parseColor("#000000"));
        title1.setTextColor(Color.parseColor("#c5c5c5"));

        part2.setVisibility(View.GONE);

        btn_next.setBackgroundResource(R.drawable.btn_red2);

        App.myclub = null;
        App.otherclub = null;
    }

    @Override
    protected void next() {

        if (selectEventProjectId.equals("0")) {
            Alert("请选择项目");
            return;
        }

        resultstart(Newaddevent2Action_.class);
    }

    /**
     * Closes once Neweventedt reports a finished create, in place of the base club and venue
     * checks.
     */
    @Override
    protected void result() {
        if (Neweventedt.createComplete)
            finish();
    }

    @Override
    protected String tag() {
        return "event";
    }
}
