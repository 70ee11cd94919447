/*
 * Lets the user pick a sport project and a category before creating a club, then opens the club
 * details screen. init builds one selectable row per entry of Cproj.projectIds and keeps each
 * row's "ding" marker in dings, so a click can hide every marker and show only the clicked one.
 * The row's tag carries the project id into setProject. afterview, setProject, next and tag are
 * hooks that the event and location subclasses override, while result closes this screen once the
 * follow-up screen reports completion. Selections live in static fields, so the follow-up screens
 * read them directly.
 */
package hd.cospo.actions;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.CpAction;

import hd.cospo.Cproj;
import hd.cospo.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.new_addclub1)
public class Newaddclub1Action extends CpAction {

    /**
     * Project id chosen for a club; "0" means none is chosen and makes next() refuse to continue.
     */
    public static String selectClubProjectId = "0";
    /**
     * Tag of the chosen category button, copied from the view tag in tagsel and read as the
     * category by the club and venue submit screens.
     */
    public static String selectTag = "";
    @ViewById
    TextView title1;
    @ViewById
    TextView title2;
    @ViewById
    LinearLayout pal_projects;
    @ViewById
    View pal_main;
    @ViewById
    View part1;
    @ViewById
    View part2;
    @ViewById
    View btn_sel_tag1;
    @ViewById
    View btn_sel_tag2;
    @ViewById
    View btn_sel_tag3;
    @ViewById
    TextView btn_next;

    /**
     * Marker views of all project rows, in the same order as Cproj.projectIds.
     */
    List<TextView> dings;

    @AfterViews
    void init() {
        setBackBtn();
        if (!isUsr()) {
            finish();
        }
        if (dings == null) {
            dings = new ArrayList<TextView>();
        }
        // Reads projectIds, projectIcon60s and projects by the same index, so the other two arrays
        // need at least as many entries as projectIds.
        for (int i = 0; i < Cproj.projectIds.length; i++) {
            final View v = tool().layout(R.layout.model6_selproj);
            v.setTag(Cproj.projectIds[i]);
            final TextView ding = (TextView) v.findViewById(R.id.ding);
            TextView label = (TextView) v.findViewById(R.id.label);
            TextView img = (TextView) v.findViewById(R.id.img);
            img.setBackgroundResource(Cproj.projectIcon60s[i]);
            label.setText(Cproj.projects[i]);
            ding.setVisibility(View.GONE);
            dings.add(ding);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    for (int i = 0; i < dings.size(); i++) {
                        dings.get(i).setVisibility(View.GONE);
                    }
                    // Goes through the overridable hook so that a subclass stores the id in its
                    // own static field.
                    setProject(String.valueOf(arg0.getTag()));

                    arg0.findViewById(R.id.ding).setVisibility(View.VISIBLE);
                }
            });
            pal_projects.addView(v);
        }

        setting(0);
        afterview();
    }

    @Override
    protected void result() {
        // Club branch: the details screen sets Newaddclub2Action.isComplete after a successful
        // create, and clearing it and both selections here keeps the next club flow from starting
        // with old values.
        if (tag().equals("club")) {
            if (Newaddclub2Action.isComplete) {
                Newaddclub2Action.isComplete = false;
                selectClubProjectId = "0";
                selectTag = "0";
                finish();

            }
        }
        if (tag().equals("location")) {
            if (Newaddlocation2Action.isComplete) {
                Newaddlocation2Action.isComplete = false;
                Newaddlocation1Action.selectLocationProjectId = "0";

                finish();
            }
        }
    }

    /**
     * Picks which branch of result applies; subclasses return their own key.
     */
    protected String tag() {
        return "club";
    }

    protected void afterview() {
        setMyTitle("创建俱乐部");
        btn_sel_tag1.setTag("interest");
        btn_sel_tag2.setTag("business");
        btn_sel_tag3.setTag("school");

    }

    protected void setProject(String pid) {
        selectClubProjectId = pid;
    }

    protected void initTag() {
    }

    @Click({R.id.btn_sel_tag1, R.id.btn_sel_tag2, R.id.btn_sel_tag3})
    void tagsel(View v) {
        // Resets all three labels to grey before highlighting the clicked one, so only one
        // category looks selected.
        nor(btn_sel_tag1);
        nor(btn_sel_tag2);
        nor(btn_sel_tag3);
        selectTag = String.valueOf(v.getTag());
        TextView t = (TextView) v.findViewWithTag("label");
        if (t != null)
            t.setTextColor(Color.parseColor("#e53b42"));
    }

    private void nor(View v) {
        TextView t = (TextView) v.findViewWithTag("label");
        if (t != null)
            t.setTextColor(Color.parseColor("#666666"));
    }

    @Click(R.id.btn_next)
    void btn_next() {
        next();
    }

    protected void next() {
        // Example: if no row was tapped, selectClubProjectId is still "0", so the user gets an
        // alert instead of the next screen.
        if (selectClubProjectId.equals("0")) {
            Alert("请选择项目");
            return;
        }
        resultstart(Newaddclub2Action_.class);

    }
}
