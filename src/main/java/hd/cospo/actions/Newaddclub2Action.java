/*
 * Collects a club's emblem, name, address, description and two switches, then sends them to create
 * a new club or, when App.club is set, to update that club. The address and coordinates come from
 * MapAction: inp_addr starts it with static settings, and onActivityResult copies the picked
 * address back. The emblem goes through pick, crop and background upload, then a UI-thread
 * refresh, and the returned URL is kept in avatar_url for the submit. A successful create sets
 * isComplete, which closes this screen after the opened club screen returns and also lets
 * Newaddclub1Action close.
 */
package hd.cospo.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;
import hd.cospo.util.UploadFile;
import hd.cospo.view.Switch;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.view.Img;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.new_addclub2)
public class Newaddclub2Action extends CpAction {
    @ViewById
    Img img;
    @ViewById
    EditText inp_name;
    @ViewById
    TextView inp_addr;
    @ViewById
    Switch btn_public;
    @ViewById
    Switch btn_zm;
    @ViewById
    EditText inp_more;
    @ViewById
    TextView lab_title;
    @ViewById
    View img_icon2;
    @ViewById(R.id.head_setting)
    View head_setting;
    @ViewById(R.id.head_setting_lab)
    TextView head_setting_lab;
    @ViewById(R.id.lab_id)
    TextView lab_id;

    /**
     * Static completion flag, read by Newaddclub1Action.result and reset both there and in init.
     */
    public static boolean isComplete = false;
    /**
     * URL of the emblem to send; empty until an upload succeeds or an existing club is loaded.
     */
    private String avatar_url = "";

    @AfterViews
    void init() {
        // Clears leftovers from an earlier run, the completion flag and any location picked
        // before, so a create only uses coordinates chosen on this screen.
        isComplete = false;
        MapAction.locat = null;
        lab_id.setText("");
        img_icon2.setVisibility(View.VISIBLE);
        lab_title.setText("队徽");
        lab_title.setTextSize(12);
        setBackBtn();
        setMyTitle("编辑俱乐部资料");
        setting(0);
        if (!isUsr()) {
            finish();
            return;
        }
        // Edit mode fills the form from the stored club. The public switch is on only when
        // is_privated is 0, and a missing value counts as 1, so it stays off; the second switch is
        // on only when is_open is 1.
        if (App.club != null) {
            JSONObject c = App.club();
            avatar_url = c.optString("img");
            img.setUrl(avatar_url, true);
            inp_name.setText(c.optString("name"));
            inp_addr.setText(c.optString("addr"));
            inp_more.setText(c.optString("desc"));
            btn_public.open(c.optInt("is_privated", 1) == 0);
            btn_zm.open(c.optInt("is_open", 0) == 1);
        }
    }

    @Click(R.id.btn_submit)
    void submit() {

        if (isEmpty(inp_name))
            return;
        if(inp_addr.getText().equals("")){
            Alert("请选择场馆位置");
            inp_addr.setHint("不能为空");
            return;
        }

        Param param;
        // App.club decides both which request is built and which fields fill it: null means
        // create, otherwise update.
        if (App.club == null) {
            param = ServiceDo.getDoTeamaddParam();

        } else {
            param = ServiceDo.getDoTeamedtParam();

        }
        if (App.club == null) {
            // A create takes category and project from the first screen's static selections and
            // needs MapAction.locat to have been set by the map screen.
            param.append("category", Newaddclub1Action.selectTag);
            param.append("project_id", Newaddclub1Action.selectClubProjectId);
            param.append("lat", MapAction.locat.getLatitude());
            param.append("lng", MapAction.locat.getLongitude());
        } else {
            JSONObject old = App.club();

            // An update keeps the club's stored category and project, and falls back to its stored
            // coordinates when no new location was picked.
            param.append("team_id", old.optString("id"));
            param.append("category", old.optString("category"));
            param.append("project_id", old.optString("project_id"));
            param.append("lat", MapAction.locat != null ? String.valueOf(MapAction.locat.getLatitude()) : old.optString("lat"));
            param.append("lng", MapAction.locat != null ? String.valueOf(MapAction.locat.getLongitude()) : old.optString("lng"));
        }

        param.appends(getCommonParams());

        param.append("img", avatar_url);
        param.append("name", inp_name.getText().toString());
        param.append("addr", inp_addr.getText().toString());
        param.append("desc", String.valueOf(inp_more.getText()));
        // The privacy switch maps inversely: on sends is_privated 0 and off sends 1, while is_open
        // is sent as 1 when its switch is on.
        param.append("is_privated", btn_public.isOpen() ? 0 : 1);
        param.append("is_open", btn_zm.isOpen() ? 1 : 0);
        // The same call serves create and update; the parameters built above decide which one it
        // is.
        ServiceDo.doTeamadd(this, param, new ServiceCallBack() {

            @Override
            public void success(Message message) {

                // After a create, the returned data object opens the club's screen for a result;
                // after an update, an order with NewoptAction.CLUB_REF is sent and the screen
                // stays open.
                if (App.club == null) {
                    IMessage("创建完成");
                    isComplete = true;
                    JSONObject da = message.toJson();
                    hideload();
                    if (da != null) {
                        resultstart(App.verj().getClubAction(da.optJSONObject("data")));
                    }
                } else {
                    IMessage("已更新");
                    order(NewoptAction.CLUB_REF);
                }
            }
        });
    }

    @UiThread
    void to3() {
        Start(NewclubsettingAction.class);
        finish();
    }

    @Click(R.id.img)
    void wx() {
        selectpicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every returning screen, so an address picked on the map screen is copied into
        // the field whatever the request code.
        if (MapAction.locat != null) {
            String addr = MapAction.locat.getAddress();
            if (addr != null && !addr.equals(""))
                inp_addr.setText(addr);
        }
        switch (requestCode) {
            case 16:
                // photo taken with the camera: crop it
                if (resultCode == RESULT_OK) {
                    cropPhoto(imgUri);
                }
                break;
            case 32:
                // picked from the gallery: crop it
                if (data != null) {
                    cropPhoto(data.getData());
                }
                break;
            case 48:
                // crop finished: upload the result
                if (data != null) {
                    setBitmap2(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Set by a successful create, so returning from the new club's screen closes this one too.
        if (isComplete) {
            finish();
        }
    }

    private void setBitmap2(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The cropped image arrives as a Bitmap in the "data" extra.
            Bitmap bitmap = extras.getParcelable("data");
            upload(bitmap);
        }
    }

    @Background
    void upload(Bitmap bitmap) {
        UploadFile.upload(bitmap, new UploadFile.OnSelectListener() {
            @Override
            public void onSuccess(String url) {
                avatar_url = url;
                setUrl2(avatar_url);
            }
        });
    }

    @UiThread
    void setUrl2(String url) {
        img.setUrl(url, false);
        img.setVisibility(View.VISIBLE);

    }

    @Click(R.id.inp_addr)
    void inp_addr() {
        // MapAction is set up through static fields before it starts: editable, seeded with the
        // current address, and told it came from the club flow.
        MapAction.justlooklook = false;
        MapAction.address = String.valueOf(inp_addr.getText());
        MapAction.come = "club";
        resultstart(MapAction_.class);

    }
}
