/*
 * Runs one server operation chosen by the static order string, updates the shared JSON caches on
 * App, and then closes itself. Callers set NewoptAction.order to one of the constants before
 * starting this activity. onCreate matches that string and calls the method of the same name; each
 * method builds a Param from getCommonParams plus ids read from App. In the success callback it
 * either finishes or chains into a refresh, such as a follow followed by EVENT_REF, which
 * finishes. Every exit goes through the finish override, so the loading state is cleared on each
 * path.
 */
package hd.cospo.actions;

import android.os.Bundle;
import android.view.View;

import auto.service.ServiceDo;

import common.App;
import common.CpAction;

import hd.cospo.R;

import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.model.Message;

import org.json.JSONObject;

public class NewoptAction extends CpAction {
	/**
	 * Static, so it must be set before the activity starts; it is not reset here, so a later start
	 * without setting it repeats the last order.
	 */
	public static String order = "";

	public static final String EVENT_FOLLOW = "关注活动";
	public static final String EVENT_TZ = "活动挑战";
	public static final String CLUB_FOLLOW = "关注俱乐部";
	public static final String EVENT_REF = "刷新活动";
	public static final String CLUB_REF = "刷新俱乐部信息";
	public static final String USR_TOCLUB = "用户申请加入俱乐部";
	public static final String USR_REF = "用户信息刷新";
	public static final String USR_FOLLOW = "关注用户";
	public static final String SITE_FOLLOW = "关注场馆";
	public static final String LOGIN_REF = "登录信息刷新";
	public static final String USR_OUTCLUB = "用户退出俱乐部";
	public static final String EVENT_QUIT = "退出活动";
	public static final String SITE_REF = "长关信息刷新";
	public static final String EVENT_WATCH = "报名成员";
	public static final String EVENT_UNWATCH = "取消报名成员";

	/**
	 * The constants are distinct strings, so at most one branch below runs; an unmatched order
	 * runs none and the activity stays open until pal_black is tapped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black);
		findViewById(R.id.pal_black).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NewoptAction.this.finish();
					}
				});
		// Without a logged-in user no request is sent; hideload runs before finish so the loading
		// state is dismissed even on this early exit.
		if (!isUsr()) {
			hideload();
			finish();
			return;
		}
		if (order.equals(EVENT_FOLLOW))/* 关注活动 */{
			EVENT_FOLLOW();
		}
		if (order.equals(CLUB_FOLLOW))/* 关注俱乐部 */{
			CLUB_FOLLOW();
		}
		if (order.equals(EVENT_REF))/* 刷新活动信息 */{
			EVENT_REF();
		}
		if (order.equals(CLUB_REF))/* 刷新俱乐部信息 */{
			CLUB_REF();
		}
		if (order.equals(USR_TOCLUB))/* 申请加入俱乐部 */{
			USR_TOCLUB();
		}
		if (order.equals(USR_REF))/* 刷新用户信息 */{
			USR_REF();
		}
		if (order.equals(USR_FOLLOW))/* 关注用户 */{
			USR_FOLLOW();
		}
		if (order.equals(SITE_FOLLOW))/* 关注场馆 */{
			SITE_FOLLOW();
		}
		if (order.equals(LOGIN_REF))/* 刷新登录信息 */{
			LOGIN_REF();
		}
		if (order.equals(USR_OUTCLUB))/* 用户退出俱乐部 */{
			USR_OUTCLUB();
		}
		if (order.equals(EVENT_QUIT))/* 退出活动 */{
			EVENT_QUIT();
		}
		if (order.equals(SITE_REF))/* 长关信息刷新 */{
			SITE_REF();
		}
		// EVENT_WATCH and EVENT_UNWATCH share one method and differ only in the type sent, "add"
		// or "remove".
		if (order.equals(EVENT_WATCH))/* 报名成员 */{
			EVENT_WATCH("add");
		}
		if (order.equals(EVENT_UNWATCH))/* 取消报名成员 */{
			EVENT_WATCH("remove");
		}
		if (order.equals(EVENT_TZ))/* 活动挑战 */{
			EVENT_TZ();
		}
	}

	/**
	 * Builds an event-creation request by copying the fields of the current App.event() and naming
	 * the user's club in App.myclub as friend_team_id ("0" when it has no id). On success the new
	 * event replaces App.event only if testfail reports no failure; the activity finishes either
	 * way.
	 */
	private void EVENT_TZ() {
		final JSONObject evt = App.event();
		Param p = ServiceDo.getDoEventaddParam();

		p.append("category", "wait_pk_success");
		p.append("project_id", evt.optString("project_id"));
		p.append("master_team_id", evt.optString("master_team_id"));
		p.append("friend_team_id", App.myclub.optString("id", "0"));
		p.append("event_id", evt.optString("id"));

		p.appends(getCommonParams());
		p.append("name", evt.optString("name"));
		p.append("location_id", evt.optString("location_id"));
		p.append("addr", evt.optString("addr"));

		p.append("started_at", evt.optString("started_at"));

		p.append("stoped_at", evt.optString("stoped_at"));

		p.append("is_privated", evt.optString("is_privated"));

		p.append("is_open", evt.optString("is_open"));

		p.append("desc", evt.optString("desc"));

		p.append("type", evt.optString("type"));
		ServiceDo.doEventadd(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				JSONObject d = m.toJson();
				if (!testfail(d)) {
					IMessage("发起挑战成功");
					App.event = d.optJSONObject("data");
				}
				NewoptAction.this.finish();
			}
		});

	}

	/**
	 * Sets App.eventActiveTab to "bmcy" before refreshing. A null response finishes at once;
	 * otherwise EVENT_REF reloads App.event and finishes.
	 */
	private void EVENT_WATCH(String typ) {
		Param p = ServiceDo.getDoEventaddwatcherParam();
		p.appends(getCommonParams());
		p.append("type", typ);
		p.append("event_id", App.event().optString("id", "0"));
		ServiceDo.doUserfollow(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				App.eventActiveTab = "bmcy";
				JSONObject d = m.toJson();
				if (d == null) {
					finish();
				} else {
					EVENT_REF();
				}
			}
		});
	}

	/**
	 * App.location is replaced only when the response and its "data" object are both present, so a
	 * bad reply keeps the old location.
	 */
	private void SITE_REF() {
		Param p = ServiceDo.getDoSitemoreParam();
		p.appends(getCommonParams());
		p.append("id", App.location().optString("id", "0"));
		ServiceDo.doUserfollow(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				JSONObject d = m.toJson();
				if (d != null) {
					JSONObject d1 = d.optJSONObject("data");
					if (d1 != null) {
						App.location = d1;
					}
				}
				finish();
			}
		});
	}

	/**
	 * On success App.event is cleared whatever the response body holds, so later screens must not
	 * expect a current event.
	 */
	private void EVENT_QUIT() {
		Param p = ServiceDo.getDoEventquitParam();
		p.appends(getCommonParams());
		p.append("event_id", App.event().optString("id", "0"));
		p.append("user_id", App.login().optString("id", "0"));
		ServiceDo.doUserfollow(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				NewoptAction.this.IMessage("已退出");
				App.event = null;
				NewoptAction.this.finish();
			}
		});
	}

	/**
	 * Sends "unfollow" when App.usr() has is_me_follow set and "follow" otherwise, then reloads
	 * the user through USR_REF so the flag in App.usr flips.
	 */
	private void USR_FOLLOW() {
		Param p = ServiceDo.getDoUserfollowParam();
		p.appends(getCommonParams());
		p.append("to_id", App.usr().optString("id", "0"));
		p.append("type",
				App.usr().optBoolean("is_me_follow", false) ? "unfollow"
						: "follow");
		ServiceDo.doUserfollow(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				NewoptAction.this.USR_REF();
			}
		});

	}

	/**
	 * On failure the login screen is opened. On success the raw message is stored under session
	 * key "userinfo", and App.usr and App.login are set to the same data object.
	 */
	private void LOGIN_REF() {
		Param p = ServiceDo.getDoUserinfoParam();
		p.appends(getCommonParams());
		p.append("user_id", u().getUid());
		ServiceDo.doUserinfo(this, p, new ServiceCallBack() {

			@Override
			public void success(Message m) {
				JSONObject d = m.toJson();
				if (testfail(d)) {
					NewoptAction.this.start(LoginAction_.class);
				} else {
					NewoptAction.this.getSession("userinfo").setString(
							m.getMessage());
					App.usr = App.login = d.optJSONObject("data");
				}

				NewoptAction.this.finish();
			}
		});
	}

	/**
	 * Toggles on is_me_following, so the same order both follows and unfollows; EVENT_REF then
	 * reloads App.event so the flag reflects the change.
	 */
	private void EVENT_FOLLOW() {
		JSONObject _event = App.event();
		Param p = ServiceDo.getDoEventfollowParam();
		p.appends(getCommonParams());
		p.append("event_id", _event.optString("id", "0"));
		p.append("type",
				_event.optBoolean("is_me_following") ? "unfollow" : "follow");
		ServiceDo.doEventfollow(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				EVENT_REF();
			}
		});
	}

	private void USR_REF() {
		Param p = ServiceDo.getDoUserinfoParam();
		p.appends(getCommonParams());
		p.append("user_id", App.usr().optString("id", "0"));
		ServiceDo.doUserinfo(this, p, new ServiceCallBack() {

			@Override
			public void success(Message m) {
				JSONObject d = m.toJson();
				if (d == null) {
					finish();
				} else {
					// A missing code defaults to 1, so only a reply with code 0 or below updates
					// App.usr; for example {"code":0,"data":{...}} is accepted, while a reply
					// without code is treated as an expired login.
					if (d.optInt("code", 1) > 0) {
						NewoptAction.this.IMessage("登录信息已过期,请重新登录");
						NewoptAction.this.start(LoginAction_.class);
						NewoptAction.this.finish();
					} else {
						App.usr = d.optJSONObject("data");
						NewoptAction.this.finish();
					}
				}
			}
		});
	}

	private void EVENT_REF() {
		JSONObject event = App.event();
		Param p = ServiceDo.getDoEventParam();
		p.appends(getCommonParams());
		p.append("event_id", event.optString("id", "0"));
		ServiceDo.doEvent(this, p, new ServiceCallBack() {

			@Override
			public void success(Message m) {
				JSONObject d = m.toJson();
				// Only the response is null-checked; a reply without "data" sets App.event to
				// null.
				if (d != null) {
					App.event = d.optJSONObject("data");
				}
				NewoptAction.this.finish();
			}
		});
	}

	/**
	 * Toggles on the club's is_me_followed flag, then CLUB_REF reloads App.club.
	 */
	private void CLUB_FOLLOW() {
		JSONObject _club = App.club();
		Param p = ServiceDo.getDoTeamfollowParam();
		p.appends(getCommonParams());
		p.append("to_id", _club.optString("id", "0"));
		p.append("type",
				_club.optBoolean("is_me_followed") ? "unfollow" : "follow");
		ServiceDo.doTeamfollow(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				CLUB_REF();
			}
		});
	}

	private void USR_TOCLUB() {
		Param p = ServiceDo.getDoTeamapplyusr();
		p.appends(getCommonParams());
		p.append("team_id", App.club().optString("id", "0"));
		p.append("user_id", App.login().optString("id", "0"));
		ServiceDo.doTeamapplyusr(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				IMessage("请耐心等待审核...");
				finish();
			}
		});
	}

	/**
	 * The logged-in user's id is sent as user_ids; on success App.club is cleared.
	 */
	private void USR_OUTCLUB() {
		Param p = ServiceDo.getDoTeamremoveusr();
		p.appends(getCommonParams());
		p.append("team_id", App.club().optString("id", "0"));
		p.append("user_ids", App.login().optString("id", "0"));
		ServiceDo.doTeamapplyusr(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				App.club = null;
				IMessage("已退出");
				finish();
			}
		});
	}

	private void CLUB_REF() {
		Param p = ServiceDo.getDoTeaminfParam();
		p.appends(getCommonParams());
		p.append("team_id", App.club().optString("id", "0"));
		ServiceDo.doTeaminf(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				if (m.toJson() != null) {
					App.club = m.toJson().optJSONObject("data");
				}
				NewoptAction.this.finish();
			}
		});
	}

	/**
	 * Sends "unfavorite" when the location's is_me_favorited is set, else "favorite"; a non-null
	 * reply chains into SITE_REF, which reloads App.location and finishes.
	 */
	private void SITE_FOLLOW() {
		Param p = ServiceDo.getDoSitefav();
		p.appends(getCommonParams());
		p.append("location_id", App.location().optString("id", "0"));
		p.append("type",
				App.location().optBoolean("is_me_favorited") ? "unfavorite"
						: "favorite");
		ServiceDo.doSitefav(this, p, new ServiceCallBack() {
			@Override
			public void success(Message m) {
				if (m.toJson() == null) {
					NewoptAction.this.finish();
				} else {
					NewoptAction.this.SITE_REF();
				}
			}
		});
	}

	/**
	 * Every path, including those inside the callbacks, ends here, so the loading state is always
	 * cleared before the activity closes.
	 */
	@Override
	public void finish() {
		clearLoading();
		super.finish();
	}

}
