/*
 * Reuses the club project picker for creating a venue. The three category buttons get their own
 * tags, icons and labels, a notice dialog asks for real venue details, and next opens
 * Newaddlocation2Action once a project is chosen. The project id goes to selectLocationProjectId,
 * while the category tag stays in the inherited static selectTag.
 */
package hd.cospo.actions;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import hd.cospo.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.new_addclub1)
public class Newaddlocation1Action extends Newaddclub1Action {

    public static String selectLocationProjectId = "0";

    @Override
    protected void afterview() {
        setMyTitle("创建场馆");
        btn_sel_tag1.setTag("shangye");
        setimg2(btn_sel_tag1, R.drawable.ic5_site_bus, "商业");
        btn_sel_tag2.setTag("gongyi");
        setimg2(btn_sel_tag2, R.drawable.ic5_site_org, "公益");
        btn_sel_tag3.setTag("xuexiao");
        setimg2(btn_sel_tag3, R.drawable.ic5_site_stu, "学校");
        new AlertDialog.Builder(this).setTitle("来自扣动的信息").setMessage("请建立真实的场馆信息,避免误导其他运动伙伴").setPositiveButton("确定", null).show();
    }

    private void setimg2(View p, int d, String lab) {
        // The icon child is optional and is only set when found; the label child is used directly.
        View v = p.findViewWithTag("img");
        if (v != null)
            v.setBackgroundDrawable(draw(d));
        TextView t = (TextView) p.findViewWithTag("label");
        t.setText(lab);
    }

    @Override
    protected void setProject(String pid) {
        selectLocationProjectId = pid;
    }

    @Override
    protected void next() {
        if (selectLocationProjectId.equals("0")) {
            Alert("请选择项目");
            return;
        }

        resultstart(Newaddlocation2Action_.class);
    }

    @Override
    protected String tag() {
        return "location";
    }
}
