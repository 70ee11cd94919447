/*
 * Message centre with three tabs: club notifications, event notifications and private chats. The
 * static type field decides which tab init opens, and change2 restyles the tabs. It then either
 * loads the first page of server notifications through getlist and uilist, or rebuilds the chat
 * list from locally stored history through initmessages and setItem. Each notification row carries
 * its JSON in view tags, so the shared clicker can send agree or unagree requests, after which the
 * affected tab is reloaded. While the screen is resumed it registers listeners on the chat and
 * push receivers that show unread markers and the latest incoming text.
 */
package hd.cospo.actions;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import auto.service.ServiceDo;

import com.avos.avoscloud.SessionManager;

import common.App;
import common.CpAction;

import hd.cospo.PushReceiver;
import hd.cospo.R;
import hd.cospo.liver.ChatDemoMessageReceiver;
import hd.cospo.liver.MessagesListener;
import hd.cospo.liver.PrivateConversationActivity;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lorvovan.issue.call.OnPageListener;
import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.util.ISession;
import net.lorvovan.issue.view.Img;
import net.lorvovan.issue.views.ImageView;
import net.lorvovan.issue.views.RefreshFrame;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.new_msgsaction)
public class NewmessagesAction extends CpAction {

    /**
     * Static and public, so it outlives the instance. init reads it to pick the starting tab,
     * change2 updates it on every switch, uilist reads it to choose the row rules, and onPause
     * resets it to 1.
     */
    public static int type = 1; //1=团队消息,2=比赛消息, 3=私聊

    @ViewById
    RefreshFrame list;

    /**
     * Next page number for the notification request. It is reset to 1 on a tab switch and
     * incremented only after a response with code 0.
     */
    int pid = 1;

    // 单人的消息ids
    List<String> peerIds = new ArrayList<String>();

    /**
     * Maps a chat session id ("u" plus the user id) to its row, so showIncomingMessage can update
     * the right row. setItem fills it.
     */
    private HashMap<String, View> listc = new HashMap<>();

    @AfterViews
    void init() {
        // Without a logged-in user the activity closes at once.
        if (!isUsr()) {
            finish();
        } else {
            setMyTitle("消息");
            setBackBtn();
            setting(0);
            // The page listener only calls isAllowLoad and never calls getlist, so scrolling loads
            // no further notification pages.
            list.setOnPageListener(new OnPageListener() {
                @Override
                public void Next(int pageIndex) {
                    list.isAllowLoad();
                }
            });
            // A type other than 1, 2 or 3 selects no tab and loads nothing.
            if (type == 1) {
                change2(findViewById(R.id.btn_top_club));
            }
            if (type == 2) {
                change2(findViewById(R.id.btn_top_evt));
            }
            if (type == 3) {
                change2(findViewById(R.id.btn_top_msg));
            }
        }
    }

    @UiThread
    void uichange(View v) {
        change2(v);
    }

    @Click({R.id.btn_top_club, R.id.btn_top_evt, R.id.btn_top_msg})
    void change2(View v) {
        // All three tabs get the unselected colors and their unread markers are hidden before the
        // pressed one is highlighted, so opening any tab also clears every marker.
        resetTab(R.id.btn_top_club);
        resetTab(R.id.btn_top_evt);
        resetTab(R.id.btn_top_msg);
        v.setBackgroundColor(Color.parseColor("#474747"));
        TextView t = (TextView) v.findViewWithTag("lab");
        t.setTextColor(Color.parseColor("#e2e2e2"));
        list.clean();
        // The chat tab is built from local history rather than the server, so pid is left alone.
        if (v.getId() == R.id.btn_top_msg) {
            initmessages();
            type = 3;
        } else {
            list.clean();
            pid = 1;
            // type must be set before getlist, because uilist reads it when the response arrives.
            type = v.getId() == R.id.btn_top_club ? 1 : 2;
            getlist(v.getId());
        }
    }

    private void resetTab(int rid) {
        View v = this.findViewById(rid);
        v.setBackgroundColor(Color.parseColor("#e2e2e2"));
        TextView t = (TextView) v.findViewWithTag("lab");
        t.setTextColor(Color.parseColor("#474747"));
        v.findViewWithTag("ding").setVisibility(View.GONE);
    }

    private void getlist(int t) {
        Param param = ServiceDo.getDoNavParam();
        param.appends(this.getCommonParams());
        // The club and event tabs ask for different comma-separated category sets. These are the
        // category values that uilist and clicker branch on.
        String ts = t == R.id.btn_top_club ? "add_member,agree,unagree,apply,agree_join,unagree_join" : "pk,pk_success,pk_member,train,confirm,wait_pk,wait_pk_success,wait_pk_member";
        param.append("category", ts);
        param.append("page", pid);
        param.append("per", 10);
        // Falls back to "0" when the login object has no id.
        param.append("user_id", App.login().optString("id", "0"));
        ServiceDo.doNav(this, param, new ServiceCallBack() {
            @Override
            public void success(Message message) {
                uilist(message.toJson());
            }
        });
    }

    private void append_apply(String typ, String tid, String uid) {
        // Sends the club's decision on a join request ("agree" or "unagree") for a given team and
        // user. On success it reloads the club tab so the row shows its new state.
        Param param = ServiceDo.getDoTeamaudit();
        param.appends(this.getCommonParams());
        param.append("team_id", tid);
        param.append("user_id", uid);
        param.append("result", typ);
        ServiceDo.doTeamaudit(this, param, new ServiceCallBack() {
            @Override
            public void success(Message message) {
                IMessage("已发送");
                uichange(findViewById(R.id.btn_top_club));
            }
        });
    }

    @UiThread
    void uilist(JSONObject da) {
        clearLoading();
        // A null body or a code other than 0 stops here without advancing pid.
        if (da == null || da.optInt("code", -1) != 0) {
            return;
        }
        pid++;
        JSONArray sits = da.optJSONArray("data");
        for (int i = 0; i < sits.length(); i++) {
            JSONObject d = sits.optJSONObject(i);
            View v = tool().layout(R.layout.model6_club_msg);
            // The row and both buttons are tagged with the whole notification. For event rows the
            // row tag is then replaced by the nested item, so a tap opens that event.
            v.setTag(d);
            TextView tit1 = (TextView) v.findViewById(R.id.title1);
            TextView tit2 = (TextView) v.findViewById(R.id.title2);
            TextView btn1 = (TextView) v.findViewById(R.id.btn_opt1);
            TextView btn2 = (TextView) v.findViewById(R.id.btn_opt2);
            clicker cc = new clicker();
            btn1.setOnClickListener(cc);
            btn2.setOnClickListener(cc);
            btn1.setTag(d);
            btn2.setTag(d);
            Img im1 = (Img) v.findViewById(R.id.img);
            Img imgu = (Img) v.findViewById(R.id.imgu);
            Img im2 = (Img) v.findViewById(R.id.img2);
            JSONObject fq = d.optJSONObject("processor");
            // Event rows use the club header, and their text depends on category. Every continue
            // below skips list.append, so a row with a missing nested object is dropped, not shown
            // half filled.
            if (type == 2) {
                v.setTag(d.optJSONObject("item"));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject obj = (JSONObject) view.getTag();
                        start(App.verj().getEventAction(obj));
                    }
                });
                v.findViewById(R.id.toppal_usr).setVisibility(View.GONE);
                v.findViewById(R.id.toppal_club).setVisibility(View.VISIBLE);
                JSONObject tm = d.optJSONObject("item");
                if (tm == null) continue;
                String C = d.optString("category");
                if (fq != null) {
                    tit2.setText("发起人:" + fq.optString("nickname"));
                }
                // Member invitations keep only the first button. It is disabled once state is no
                // longer invite or the item's agree_state is agree, and it is relabelled as agreed
                // only when state is agree.
                if (C.equals("pk_member") || C.equals("wait_pk_member")) {
                    $(v, R.id.toppart2).setDisplay(false);
                    JSONObject mt = tm.optJSONObject("master_team");
                    tit1.setText("您收到一个活动邀请");
                    if (mt == null) continue;
                    tit2.setText("来自:" + mt.optString("name") + "俱乐部");
                    btn2.setVisibility(View.GONE);
                    String st = d.optString("state");
                    if (!st.equals("invite") || tm.optString("agree_state").equals("agree")) {
                        if (st.equals("agree")) {
                            btn1.setText("已同意");
                        }
                        disableButton(btn1);
                    }
                }
                // pk names the inviting master team, while pk_success names the friend team that
                // accepted. Both team objects are required, or the row is dropped.
                if (C.equals("pk") || C.equals("pk_success")) {
                    JSONObject mt = tm.optJSONObject("master_team");
                    JSONObject ft = tm.optJSONObject("friend_team");
                    if (ft == null || mt == null) continue;
                    String msg;
                    if (C.equals("pk")) {
                        msg = mt.optString("name") + "邀请您的俱乐部参加一场比赛";
                    } else {
                        msg = ft.optString("name") + "同意参加该活动";
                    }
                    tit1.setText(msg);
                    im1.setUrl(mt.optString("img"));
                    if (ft != null) {
                        im2.setUrl(ft.optString("img"));
                    }
                    String st = d.optString("state");
                    // Any state other than invite means the notification was already handled.
                    // agree relabels the first button, any other state relabels the second as
                    // refused, and both are disabled.
                    if (!st.equals("invite")) {
                        if (st.equals("agree")) {
                            btn1.setText("已同意");
                        } else {
                            btn2.setText("已拒绝");
                        }
                        disableButton(btn1);
                        disableButton(btn2);
                    }
                }
                // Only the friend team is required here. The master team image is set only when
                // that object is present.
                if (C.equals("wait_pk_success")) {
                    JSONObject mt = tm.optJSONObject("master_team");
                    JSONObject ft = tm.optJSONObject("friend_team");
                    if (ft == null) continue;
                    String msg = ft.optString("name") + "申请挑战您的活动";
                    tit1.setText(msg);
                    if (mt != null) {
                        im1.setUrl(mt.optString("img"));
                    }
                    if (ft != null) {
                        im2.setUrl(ft.optString("img"));
                    }
                    String st = d.optString("state");
                    if (!st.equals("invite")) {
                        if (st.equals("agree")) {
                            btn1.setText("已同意");
                        } else {
                            btn2.setText("已拒绝");
                        }
                        disableButton(btn1);
                        disableButton(btn2);
                    }
                }
                // Training invitations show a single team image and label the first button to
                // join. They use the same handled-state rule as the other event rows.
                if (C.equals("train")) {
                    tit1.setText("您收到一封邀请函");
                    if (tm == null) continue;
                    JSONObject mt = tm.optJSONObject("master_team");
                    if (mt != null) {
                        tit2.setText("来自" + mt.optString("name"));
                        im1.setUrl(mt.optString("img"));
                    }
                    im2.setVisibility(View.GONE);
                    btn1.setText("参加");
                    String st = d.optString("state");
                    if (!st.equals("invite")) {
                        if (st.equals("agree")) {
                            btn1.setText("已同意");
                        } else {
                            btn2.setText("已拒绝");
                        }
                        disableButton(btn1);
                        disableButton(btn2);
                    }
                }
            } else {
                // Club join requests show the applicant from processor and the team from item. The
                // decision buttons are locked once the state leaves invite.
                if (d.optString("category").equals("apply")) {
                    JSONObject tm = d.optJSONObject("item");
                    if (tm == null) continue;
                    if (fq != null) {
                        imgu.setUrl(fq.optString("avatar_url"));
                        tit1.setText(fq.optString("nickname") + "申请加入" + tm.optString("name"));
                    }
                    im2.setUrl(tm.optString("img"));
                    String st = d.optString("state");
                    if (!st.equals("invite")) {
                        if (st.equals("agree")) {
                            btn1.setText("已同意");
                        } else {
                            btn2.setText("已拒绝");
                        }
                        disableButton(btn1);
                        disableButton(btn2);
                    }
                }
                // These rows only inform: both buttons are hidden. The joined text is set, and the
                // user header hidden, only when a processor object exists.
                if (d.optString("category").equals("add_member") || d.optString("category").equals("agree_join")) {
                    JSONObject tm = d.optJSONObject("item");
                    if (tm == null) continue;
                    if (fq != null) {
                        $(v, R.id.toppal_usr).setDisplay(false);
                        tit1.setText("您已加入" + tm.optString("name") + "俱乐部");
                    }
                    im2.setUrl(tm.optString("img"));
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.GONE);
                }
            }
            list.append(v);
        }
    }

    private void disableButton(TextView v) {
        // Disabling also greys the button, so handled notifications read as inactive.
        v.setEnabled(false);
        v.setBackgroundResource(R.drawable.btn_ff3r2);
        v.setTextColor(Color.parseColor("#aaaaaa"));
    }

    /**
     * Used for pk and for both member-invitation categories. On success it reloads the event tab.
     */
    private void agreepk(String id, String agree) {
        Param param = ServiceDo.getDoPkagressParam();
        param.appends(this.getCommonParams());
        param.append("event_id", id);
        param.append("type", agree);
        ServiceDo.doPkagress(this, param, new ServiceCallBack() {
            @Override
            public void success(Message response) {
                IMessage("已发送");
                uichange(findViewById(R.id.btn_top_evt));
            }
        });
    }

    private void agreewaitpk(String id, String agree) {
        // Takes its parameters from a different factory, but sends them through the same
        // doPkagress call as agreepk and then reloads the event tab.
        Param param = ServiceDo.getDoWaitpkagressParam();
        param.appends(this.getCommonParams());
        param.append("event_id", id);
        param.append("type", agree);
        ServiceDo.doPkagress(this, param, new ServiceCallBack() {
            @Override
            public void success(Message response) {
                IMessage("已发送");
                uichange(findViewById(R.id.btn_top_evt));
            }
        });
    }

    private void agreetrain(String id, String agree) {
        // Training decisions also go through doPkagress, with parameters from the train audit
        // factory.
        Param param = ServiceDo.getDoEventaudittrain();
        param.appends(this.getCommonParams());
        param.append("event_id", id);
        param.append("type", agree);
        ServiceDo.doPkagress(this, param, new ServiceCallBack() {
            @Override
            public void success(Message response) {
                IMessage("已发送");
                uichange(findViewById(R.id.btn_top_evt));
            }
        });
    }

    // 没有消息
    private TextView msg_none() {
        // An empty TextView is appended as the row shown when there is no history.
        return new TextView(this);
    }

    private void initmessages() {
        list.clean();
        // History is read under the session key msghis45, the same key refhis writes. refhis keeps
        // its data array most recent first.
        JSONObject da = getSession("msghis45").getJson();
        if (da == null || da.optJSONArray("data") == null) {
            list.append(msg_none());
            return;
        }
        JSONArray das = da.optJSONArray("data");
        // An empty array appends the empty row. The loop and the watch call then do nothing
        // further.
        if (das.length() == 0) {
            list.append(msg_none());
        }
        $(this).getLayout(R.layout.model6_member);
        for (int i = 0; i < das.length(); i++) {
            JSONObject d = das.optJSONObject(i);
            if (d == null) {
                continue;
            }
            setItem(d);
        }
        if (das.length() > 0) {
            // watchPeers receives every session id that setItem has added to peerIds.
            SessionManager.getInstance("u" + u().getUid()).watchPeers(peerIds);
        }
    }

    /**
     * With REUSE, the body runs directly when the caller is already on the UI thread. initmessages
     * relies on this so peerIds is filled before watchPeers runs.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void setItem(JSONObject par) {
        // An entry whose id equals the current user's uid gets no row.
        if (par.optString("id").equals(usr.getUid())) {
            return;
        }
        String nick = par.optString("nickname");
        String ssid = "u" + par.optString("id");
        String url = par.optString("avatar_url", "");
        // When the chat receiver has queued unread messages for this session, the first one is
        // shown. showIncomingMessage is posted to the UI thread queue, so it runs after this
        // method has put the row into listc.
        List<String> da = ChatDemoMessageReceiver.waitingReader.get(ssid);
        if (da != null && da.size() > 0) {
            showIncomingMessage(da.get(0));
        }
        peerIds.add(ssid);
        View v = $(this).getLayout(R.layout.model6_member);
        if (!url.equals("")) {
            ImageView img = (ImageView) v.findViewById(R.id.img);
            img.setUrl(url);
        }
        $(v, R.id.username).setText(nick);
        v.findViewById(R.id.btn_send).setTag(par);
        v.findViewById(R.id.img_sex).setVisibility(View.GONE);
        v.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves this contact to the front of the stored history and records it in App.usr
                // and PrivateConversationActivity.FID before opening the conversation.
                JSONObject da = (JSONObject) view.getTag();
                App.usr = da;
                refhis(NewmessagesAction.this, da);
                PrivateConversationActivity.FID = "u" + da.optString("id", "0");
                view.findViewById(R.id.ding).setVisibility(View.GONE);
                Start(PrivateConversationActivity.class);
            }
        });
        list.append(v);
        listc.put(ssid, v);
    }

    @UiThread
    void showIncomingMessage(String msg) {
        hd.cospo.liver.Message m = new hd.cospo.liver.Message();
        // Text that does not parse as JSON is ignored. A message whose session id has no row
        // leaves the list unchanged.
        try {
            m.setJson(new JSONObject(msg));
        } catch (Exception e) {
            return;
        }
        View v = listc.get(m.getsId());
        if (v != null) {
            v.findViewById(R.id.ding).setVisibility(View.VISIBLE);
            TextView t = (TextView) v.findViewById(R.id.lab_age);
            t.setText(m.getContent());
        }
    }

    /**
     * Rewrites the history so that da comes first, followed by every earlier entry whose id
     * differs from da's, with null entries kept. Reopening a chat therefore moves the contact
     * instead of duplicating it: stored [B, A, C] with da = A gives [A, B, C]. An exception is
     * printed and not rethrown.
     */
    public static void refhis(Context c, JSONObject da) {
        ISession isess = new ISession(c, "msghis45");
        try {
            JSONObject das1 = isess.getJson();
            if (das1 == null) {
                JSONArray a = new JSONArray();
                das1 = new JSONObject();
                das1.putOpt("data", a);
            }
            JSONArray das = das1.optJSONArray("data");
            JSONArray newjo = new JSONArray();
            JSONArray newjo2 = new JSONArray();
            if (das != null) {
                for (int i = 0; i < das.length(); i++) {
                    JSONObject dd = das.optJSONObject(i);
                    // If da has no id, it is compared as "-1", so every stored entry is kept.
                    if (dd == null || !dd.optString("id").equals(da.optString("id", "-1"))) {
                        newjo.put(dd);
                    }
                }
            }
            JSONObject newj = new JSONObject();
            newjo2.put(da);
            for (int j = 0; j < newjo.length(); j++) {
                newjo2.put(newjo.optJSONObject(j));
            }
            newj.putOpt("data", newjo2);
            isess.setJson(newj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listeners are cleared so the receivers stop calling into a paused screen, and type
        // returns to the club tab for the next start.
        ChatDemoMessageReceiver.messagesListener = null;
        PushReceiver.messagesListener = null;
        type = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chat messages update the matching row and flag the chat tab. Push messages flag the
        // event tab when the text is exactly "event", and the club tab otherwise.
        ChatDemoMessageReceiver.messagesListener = new MessagesListener() {
            @Override
            public void onMessages(String msg) {
                showIncomingMessage(msg);
                showDing(R.id.btn_top_msg);
            }
        };
        PushReceiver.messagesListener = new MessagesListener() {
            @Override
            public void onMessages(String msg) {
                if (msg.equals("event")) {
                    showDing(R.id.btn_top_evt);
                } else {
                    showDing(R.id.btn_top_club);
                }
            }
        };
    }

    private void showDing(int pid) {
        // The parameter is a tab view id, not the page counter field of the same name.
        this.findViewById(pid).findViewWithTag("ding").setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the tagged notification's category and on which button was pressed, sending
     * item_id as the event or team id. Member-invitation categories react only to the first
     * button. Categories that match no branch do nothing.
     */
    private class clicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            JSONObject tag = (JSONObject) v.getTag();
            // 加入俱乐部
            if (tag.optString("category").equals("apply") && v.getId() == R.id.btn_opt1) {
                append_apply("agree", tag.optString("item_id"), tag.optString("processor_id"));
            }
            // 加入俱乐部
            if (tag.optString("category").equals("apply") && v.getId() == R.id.btn_opt2) {
                append_apply("unagree", tag.optString("item_id"), tag.optString("processor_id"));
            }
            // pk比赛
            if (tag.optString("category").equals("pk") && v.getId() == R.id.btn_opt1) {
                agreepk(tag.optString("item_id"), "agree");
            }
            if (tag.optString("category").equals("pk") && v.getId() == R.id.btn_opt2) {
                agreepk(tag.optString("item_id"), "unagree");
            }
            // 同意挑战俱乐部
            if (tag.optString("category").equals("wait_pk_success") && v.getId() == R.id.btn_opt1) {
                agreewaitpk(tag.optString("item_id"), "agree");
            }
            if (tag.optString("category").equals("wait_pk_success") && v.getId() == R.id.btn_opt2) {
                agreewaitpk(tag.optString("item_id"), "unagree");
            }
            // 同意加入team
            if (tag.optString("category").equals("pk_member") && v.getId() == R.id.btn_opt1) {
                agreepk(tag.optString("item_id"), "agree");
            }
            // 同意加入team
            if (tag.optString("category").equals("wait_pk_member") && v.getId() == R.id.btn_opt1) {
                agreepk(tag.optString("item_id"), "agree");
            }
            // 同意训练场
            if (tag.optString("category").equals("train") && v.getId() == R.id.btn_opt1) {
                agreetrain(tag.optString("item_id"), "agree");
            }
            if (tag.optString("category").equals("train") && v.getId() == R.id.btn_opt2) {
                agreetrain(tag.optString("item_id"), "unagree");
            }
        }
    }

}
