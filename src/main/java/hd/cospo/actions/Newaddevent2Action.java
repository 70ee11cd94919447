/*
 * Sets up an event: the user picks one of three event types and their own club, plus an opposing
 * club for the "pk" type, then continues to Neweventedt. Team choices come back through App.myclub
 * and App.otherclub, which are set by the Newmyclubs picker that the two team areas open. result
 * refreshes the images and names from them.
 */
package hd.cospo.actions;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import common.App;
import common.CpAction;

import hd.cospo.R;

import net.lorvovan.issue.view.Img;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.new_addevent2)
public class Newaddevent2Action extends CpAction {

    @ViewById
    View btn_sel_wait;
    @ViewById
    View btn_sel_fb;
    @ViewById(R.id.btn_sel_bb)
    View btn_sel_bb;
    @ViewById(R.id.img)
    Img img;
    @ViewById
    Img img2;
    @ViewById
    TextView lab_team1;
    @ViewById
    TextView lab_team2;

    @ViewById
    TextView btn_next;
    @ViewById
    View part2;

    @ViewById
    View pal_main;
    @ViewById
    View zz;

    @ViewById
    View mark123;
    @ViewById
    View sel_myteam;
    @ViewById
    View sel_otherteam;

    /**
     * Static, so the last chosen type stays across openings; it is "0" until a type button is
     * tapped.
     */
    public static String selectEventType = "0";

    @AfterViews
    void init() {

        if (!isUsr()) {
            finish();
            return;
        }
        setBackBtn();
        setting(0);
        setMyTitle("发起活动");

    }

    @Click(R.id.sel_myteam)
    void sel_myteam() {
        // Newmyclubs reads SELTYPE to know which list to show for this pick.
        Newmyclubs.SELTYPE = R.id.btn_myclub;
        resultstart(Newmyclubs_.class);
    }

    @Click(R.id.sel_otherteam)
    void sel_otherteam() {
        // An opponent can only be picked for "pk"; taps on the opponent area do nothing for other
        // types.
        if (selectEventType.equals("pk")) {
            Newmyclubs.SELTYPE = R.id.btn_otherclub;
            resultstart(Newmyclubs_.class);
        }
    }

    @Click({R.id.btn_sel_bb, R.id.btn_sel_fb, R.id.btn_sel_wait})
    void lev(View v) {

        // Each type button holds a child tagged "ding"; all three are hidden and then the clicked
        // one is shown, so exactly one type is marked.
        btn_sel_bb.findViewWithTag("ding").setVisibility(View.GONE);
        btn_sel_fb.findViewWithTag("ding").setVisibility(View.GONE);
        btn_sel_wait.findViewWithTag("ding").setVisibility(View.GONE);

        v.findViewWithTag("ding").setVisibility(View.VISIBLE);
        selectEventType = String.valueOf(v.getTag());

        zz.setVisibility(View.GONE);
        mark123.setVisibility(View.GONE);

        // "train" hides the opponent area, "wait_pk" shows a grey placeholder labelled as
        // inviting, and any other type shows the chosen opponent's name or a default label.
        if (selectEventType.equals("train")) {
            part2.setVisibility(View.GONE);
            sel_otherteam.setVisibility(View.GONE);
        }
        else if (selectEventType.equals("wait_pk")) {
            zz.setVisibility(View.VISIBLE);
            part2.setVisibility(View.VISIBLE);
            sel_otherteam.setVisibility(View.VISIBLE);
            mark123.setVisibility(View.VISIBLE);
            img2.setBackgroundColor(Color.parseColor("#dddddd"));
            lab_team2.setText("邀约中");
        } else {
            part2.setVisibility(View.VISIBLE);
            sel_otherteam.setVisibility(View.VISIBLE);
            lab_team2.setText(App.otherclub == null ? "对手俱乐部" : App.otherclub.optString("name"));
        }
    }

    @Click(R.id.btn_next)
    void btn_next() {
        if (App.myclub == null) {
            Alert("请选择我的俱乐部");
            return;
        }
        // An opponent is required only for "pk"; "wait_pk" and "train" continue with just the
        // user's own club.
        if (App.otherclub == null && selectEventType.equals("pk")) {
            Alert("请选择邀请俱乐部");
            return;
        }

        resultstart(Neweventedt_.class);

    }

    @Override
    protected void result() {
        if (App.myclub != null) {
            img.setUrl(App.myclub.optString("img"), false);
            lab_team1.setText(App.myclub.optString("name"));
        }
        if (App.otherclub != null) {
            img2.setUrl(App.otherclub.optString("img"), false);
            lab_team2.setText(App.otherclub.optString("name"));
        }

        // Closes this screen once Neweventedt reports that the event was created.
        if (Neweventedt.createComplete)
            finish();
    }
}
