/*
 * Activity base that adds screen size, exit prompts, a custom loading overlay, session and network
 * shortcuts and a one-time location start on top of ActionActivity. Most other methods call
 * straight through to the base class. Both exit paths close every activity through ActivityStack.
 */
package net.lorvovan.issue.core;

import app.context.LocationStarter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.braretro.app.ActionActivity;
import net.braretro.app.ActivityStack;
import net.braretro.app.GlobalHolder;
import net.frame.util.Session;
import net.lorvovan.issue.aquerytool.AqueryTool;

public class ActionBase extends ActionActivity {


    /**
     * Screen width and height come from GlobalHolder's shared helper, not from this activity's own
     * window.
     */
    public int width() {
        return GlobalHolder.getHelper().getWidth();
    }

    public int height() {
        return GlobalHolder.getHelper().getHeight();
    }

    @Override
    public void message(View view) {
        super.message(view);
    }


    public void Alert(String msg) {
        tool().message(msg);
    }


    /**
     * Static, so code without an activity reference can close every activity held by
     * ActivityStack.
     */
    public static void doExit() {
        ActivityStack.getInstance().finishAll();
    }

    /**
     * The positive button closes every activity on the stack; the negative listener is empty, so
     * that button only dismisses the dialog.
     */
    public void exit(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(msg)
                .setPositiveButton("退出",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ActivityStack.getInstance().finishAll();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }

    public void exit() {
        exit("您确定要退出么");
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected View getLoading() {
        // Builds a new overlay on each call: a vertical, centred LinearLayout with a partly
        // transparent background holding a 100 by 100 pixel ProgressBar, and bar is reassigned to
        // the newest spinner.
        LinearLayout layout = new LinearLayout(this);
         bar=new ProgressBar(this);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#55000000"));
        layout.addView( bar,new LinearLayout.LayoutParams(100,100));
        return layout;
    }

    ProgressBar bar;

    public boolean isNet() {
        return network();
    }

    public Session getSession(String name) {
        return session(name);
    }

    @Override
    public void showload() {
        super.showload();
    }

    @Override
    public void hideload() {
        super.hideload();
    }

    public void start(Class<?> cls) {
        _start(cls);
    }

    public void start(Class<?> cls, int code) {
        _start(cls, code);
    }

    public AqueryTool tool() {
        return _tool();
    }

    public AqueryTool tool(View view) {
        return _tool(view);
    }

    /**
     * Static, so the flag is shared by every ActionBase in the process and location is started at
     * most once per process.
     */
    private static boolean locationStarted = false;

    public void startLocation() {
        if (!locationStarted) {
            LocationStarter.with(this).start();
        }
        // The flag is set after the call, so if start() throws it stays false and a later call
        // tries again.
        locationStarted = true;
    }
}
