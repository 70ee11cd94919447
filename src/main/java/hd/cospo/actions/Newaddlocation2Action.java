/*
 * Collects a venue's image, name, phone, address, description and public switch, and sends them as
 * a new venue. The project and category come from Newaddlocation1Action's static selections;
 * selectTag there is the same static field set by tagsel on the venue picker. The address and
 * coordinates come from MapAction, which inp_addr opens and onActivityResult reads back. The image
 * is picked, cropped and uploaded in the background, and its URL is kept in avatar_url. A
 * successful submit sets isComplete and closes this screen, letting the picker screen close too.
 */
package hd.cospo.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import auto.service.ServiceDo;

import common.CpAction;

import hd.cospo.R;
import hd.cospo.util.UploadFile;
import hd.cospo.view.Switch;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.views.ImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.new_addlocation2)
public class Newaddlocation2Action extends CpAction {

    @ViewById
    ImageView img;
    @ViewById
    EditText inp_name;
    /**
     * Not injected; init looks it up, so submit depends on init having run.
     */
    EditText inp_phone;
    @ViewById
    TextView inp_addr;

    @ViewById
    Switch btn_public;
    @ViewById
    EditText inp_more;

    @ViewById
    View img_icon2;
    @ViewById
    TextView lab_title;
    /**
     * Static completion flag; Newaddclub1Action.result clears it in its "location" branch.
     */
    public static boolean isComplete = false;
    private String avatar_url = "";

    @AfterViews
    void init() {
        inp_phone = (EditText) findViewById(R.id.inp_phone);
        // Clears any earlier location, so the coordinates sent come from this screen's own map
        // pick.
        MapAction.locat = null;
        setBackBtn();

        setting(0);

        setMyTitle("编辑场馆资料");
        if (!isUsr()) {
            finish();
        }
    }

    @Click(R.id.btn_submit)
    void submit() {
        if (isEmpty(inp_name))
            return;

        // Name, phone and address are all required; each failed check returns before any request
        // is built.
        if (isEmpty(inp_phone))
            return;

        if(inp_addr.getText().equals("")){
            Alert("请选择场馆位置");
            return;
        }


        Param param = ServiceDo.getDoSitebuildParam();

        param.appends(getCommonParams());

        // 名称，必填
        param.append("name", inp_name.getText().toString());
        param.append("phone", inp_phone.getText().toString());

        // 写入位置信息，必填
        param.append("addr", inp_addr.getText().toString());

        // 图片

        param.append("img", avatar_url);

        // 项目

        param.append("project_id", Newaddlocation1Action.selectLocationProjectId);

        // 简介

        param.append("desc", String.valueOf(inp_more.getText()));

        // 分类

        param.append("kind", Newaddlocation1Action.selectTag);
        // Coordinates come from the location picked on the map screen, the same object that filled
        // inp_addr in onActivityResult.
        param.append("lat", MapAction.locat.getLatitude());
        param.append("lng", MapAction.locat.getLongitude());
        param.append("user_ids", "");
        // 是否公开

        param.append("is_privated", btn_public.isOpen() ? "false" : "true");

        // Privacy is sent as a string: switch on gives "false" and off gives "true". On success
        // the flag is set and the screen closes.
        ServiceDo.doTeamadd(this, param, new ServiceCallBack() {

            @Override
            public void success(Message message) {
                IMessage("创建完成");
                isComplete = true;
                message.toJson();

                finish();
            }
        });
    }

    @Click(R.id.img)
    void wx() {
        // Sets the base class's crop aspect value to 2 before picking, which the club screen does
        // not do.
        cropPhoto_aspectX = 2;
        selectpicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every returning screen, so a map-picked address fills the field whatever the
        // request code.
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

        // Closes this screen if a create has already succeeded.
        if (isComplete) {
            finish();
        }
    }

    private void setBitmap2(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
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
        // Static setup read by MapAction: editable, seeded with the current address, and marked as
        // coming from the venue flow.
        MapAction.justlooklook = false;
        MapAction.address = String.valueOf(inp_addr.getText());
        MapAction.come = "location";
        resultstart(MapAction_.class);

    }
}
