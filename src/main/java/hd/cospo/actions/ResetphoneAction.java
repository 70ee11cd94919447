package hd.cospo.actions;

import android.view.View;
import android.widget.TextView;

import hd.cospo.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.action_reg)
public class ResetphoneAction extends RegAction{
	@ViewById TextView title3;
	@ViewById View logoimg,actionbar;
	@Click(R.id.back) void back2() {
		finish();
	}
	@Override
	protected void complete() {
		actionbar.setVisibility(View.VISIBLE);
		back();
		setting(0);
		setMyTitle(ititle);
		logoimg.setVisibility(View.GONE);
		$(R.id.logo_title).setDisplay(false);
		if(ititle.equals("忘记密码")){
			btn_submit.setText("完成");
		}
		if(ititle.equals("密码修改")){
			btn_submit.setText("修改");
		}
		if(ititle.equals("手机绑定")){
			btn_submit.setText("绑定");
		}
		btn_submit.setTag("reset");
	}
	public static String ititle = "绑定手机";
	
}
