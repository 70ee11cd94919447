package auto.service;

import help.andcore.Service;
import help.andcore.service.ServiceCallBack;
import help.andcore.util.Param;

import net.lorvovan.issue.core.ActionBase;

/**
 * Each endpoint is a pair: a getDo...Param factory that fixes the URL and method type, and a do...
 * sender that hands a Param to a new Service. Every URL repeats the same host and port, so moving
 * the server means editing each factory.
 */
public class ServiceDo {

	/**
	* 注册接口
	*/
	public static Param getDoRegParam()
	{
		// Each call makes a new Param, so fields one caller adds never show up in another request.
		Param param = new Param();
					param.setUrl("http://203.0.113.10:3000/v1/users.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	/**
	 * The endpoint comes from the Param, not from this method. A Param built by any other factory
	 * sent through here goes to that other URL.
	 */
	public static void doReg(ActionBase action,Param param,ServiceCallBack cb)
	{	
		// A new Service for every call, so no request state carries from one call to the next. The
		// caller's Param object is passed on as is and is not copied here.
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 登陆接口
	*/
	public static Param getDoLoginParam()
	{
		Param param = new Param();
					param.setUrl("http://203.0.113.10:3000/v1/users/signin.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 登陆接口
	*/
	public static void doLogin(ActionBase action,Param param,ServiceCallBack cb)
	{	
		// Same body as doReg. Every do... method in this class only forwards its Param, so the
		// method name does not pick the endpoint.
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 退出登录接口
	*/
	public static Param getDoSignoutParam()
	{
		Param param = new Param();
					param.setUrl("http://203.0.113.10:3000/v1/users/signout.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 退出登录接口
	*/
	public static void doSignout(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 用户信息
	*/
	public static Param getDoUserinfoParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/users/info.json");
		// Fetches such as info, lists, search and feeds use METHOD_TYPE_GET. Sign-in, updates,
		// follows, joins and deletes use METHOD_TYPE_DEFAULT. Keep to this split when adding
		// endpoints.
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doUserinfo(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 验证码接口
	*/
	public static Param getDoCheckParam()
	{
		Param param = new Param();
					param.setUrl("http://203.0.113.10:3000/v1/users/send-checkcode.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doCheck(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 场地列表接口
	*/
	public static Param getDoSiteParam()
	{
		Param param = new Param();
				// Sends a GET to the same URL that getDoSitebuildParam sends with DEFAULT.
				param.setUrl("http://203.0.113.10:3000/v1/locations.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doSite(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 搜索场地接口
	*/
	public static Param getDoSearchsiteParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/locations/search.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doSearchsite(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 场地详细信息接口
	*/
	public static Param getDoSitemoreParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/locations/info.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doSitemore(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 微信登录接口
	*/
	public static Param getDoWeixinParam()
	{
		Param param = new Param();
					param.setUrl("http://203.0.113.10:3000/v1/users/weixin-signin.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 微信登录接口
	*/
	public static void doWeixin(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 上传文件接口
	*/
	public static Param getDoFileParam()
	{
		Param param = new Param();
					// This is the only factory in the class that uses METHOD_TYPE_JSON; every
					// other one uses DEFAULT or GET. Service therefore gets a method type for
					// uploads that no other call gives it.
					param.setUrl("http://203.0.113.10:3000/v1/attachments.json");
		param.setMethodType(Param.METHOD_TYPE_JSON);
		
		return param;
	}
	
	/**
	* 上传文件接口
	*/
	public static void doFile(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 修改用户信息
	*/
	public static Param getDoUserupdateParam()
	{
		Param param = new Param();
					param.setUrl("http://203.0.113.10:3000/v1/users/update-info.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	public static void doUserupdate(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 用户成员列表
	*/
	public static Param getDoMembersParam()
	{
		Param param = new Param();
					// Points at users/members.json. Team members use teams/members.json, served by
					// getDoTeamusrsParam.
					param.setUrl("http://203.0.113.10:3000/v1/users/members.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
	
	/**
	* 用户成员列表
	*/
	public static void doMembers(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 获取通讯录
	*/
	public static Param getDoUsercontactsParam()
	{
		Param param = new Param();
					param.setUrl("http://203.0.113.10:3000/v1/users/contacts.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
	
	/**
	* 获取通讯录
	*/
	public static void doUsercontacts(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 关注  或者取消关注
	*/
	public static Param getDoUserfollowParam()
	{
		Param param = new Param();
					param.setUrl("http://203.0.113.10:3000/v1/users/follow-to.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 关注 
	*/
	public static void doUserfollow(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 获取球队列表
	*/
	public static Param getDoTeamsParam()
	{
		Param param = new Param();
				// Sends a GET to the same URL that getDoTeamaddParam sends with DEFAULT.
				param.setUrl("http://203.0.113.10:3000/v1/teams.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doTeams(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 创建球队接口
	*/
	public static Param getDoTeamaddParam()
	{
		Param param = new Param();
				// Shares teams.json with getDoTeamsParam. The method type, DEFAULT here and GET
				// there, is the only thing that tells the two requests apart, so changing either
				// one merges them into the same call.
				param.setUrl("http://203.0.113.10:3000/v1/teams.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doTeamadd(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	/**
	* 活动接口
	*/
	public static Param getDoEventaddParam()
	{
		Param param = new Param();
				// Shares events.json with getDoEventsParam. Only the method type tells the two
				// requests apart: DEFAULT here, GET there.
				param.setUrl("http://203.0.113.10:3000/v1/events.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doEventadd(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	
	/**
	* 获取约球列表
	*/
	public static Param getDoEventsParam()
	{
		Param param = new Param();
				// Sends a GET to the same URL that getDoEventaddParam sends with DEFAULT.
				param.setUrl("http://203.0.113.10:3000/v1/events.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doEvents(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 约球详细信息
	*/
	public static Param getDoEventParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/events/info.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doEvent(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 约球签到
	*/
	public static Param getDoCheckinParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/events/checkin.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doCheckin(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* PK同意
	*/
	public static Param getDoPkagressParam()
	{
		Param param = new Param();
				// Used with doPkagress. The wait variant below goes through the same sender.
				param.setUrl("http://203.0.113.10:3000/v1/events/agree-pk.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 等待PK同意
	*/
	public static Param getDoWaitpkagressParam()
	{
		Param param = new Param();
				// There is no sender named after this factory. Pass the result to doPkagress, or
				// to any do... method, since they all forward the Param unchanged.
				param.setUrl("http://203.0.113.10:3000/v1/events/agree-wait-pk.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	 * Because the URL is read from the Param, this sender serves both getDoPkagressParam and
	 * getDoWaitpkagressParam.
	 */
	public static void doPkagress(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	
	/**
	* 个人战绩
	*/
	public static Param getDoUserscoresParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/users/scores.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doUserscores(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 添加球队成员
	*/
	public static Param getDoTeamaddmParam()
	{
		Param param = new Param();
				// Builds the same request as getDoTeampushusrParam. Keep the two in step.
				param.setUrl("http://203.0.113.10:3000/v1/teams/add-member.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doTeamaddm(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	
	/**
	*单个用户的约球列表
	*/
	public static Param getDoUsereventsParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/users/events.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doUserevents(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 约球确认结果
	*/
	public static Param getDoEventresultParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/events/confirm-result.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doEventresult(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 球队的动态
	*/
	public static Param getDoTeamfeedsParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/teams/feeds.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	/**
	* 球队的动态
	*/
	public static void doTeamfeeds(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 添加队员
	*/
	public static Param getDoTeampushusrParam()
	{
		Param param = new Param();
				// Builds exactly the same request as getDoTeamaddmParam: same add-member.json URL
				// and same DEFAULT method type. A change to one factory should be made to the
				// other, or the two call paths will stop matching.
				param.setUrl("http://203.0.113.10:3000/v1/teams/add-member.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doTeampushusr(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	/**
	*球队人员列表
	*/
	public static Param getDoTeamusrsParam()
	{
		Param param = new Param();
				// Points at teams/members.json. This is different from users/members.json in
				// getDoMembersParam.
				param.setUrl("http://203.0.113.10:3000/v1/teams/members.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doTeamusrs(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	*Banner加载
	*/
	public static Param getDoAdParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/banners.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	/**
	*Banner加载
	*/
	public static void doAd(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 用户动态列表
	*/
	public static Param getDoUserfeedsParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/users/feeds.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
				
	/**
	* 用户动态列表
	*/
	public static void doUserfeeds(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 我的粉丝列表
	*/
	public static Param getDoUserfollowedParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/users/followed.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
				
	/**
	* 我的粉丝列表
	*/
	public static void doUserfollowed(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 关注人列表
	*/
	public static Param getDoUserfollowingParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/users/following.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
				
	/**
	* 关注人列表
	*/
	public static void doUserfollowing(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 用户重置密码
	*/
	public static Param getDoUserrpwdParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/users/reset-password");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	/**
	* 用户重置密码
	*/
	public static void doUserrpwd(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 修改俱乐部接口
	*/
	public static Param getDoTeamedtParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/teams/update-info.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	/**
	* 修改俱乐部接口
	*/
	public static void doTeamedt(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 球队详细信息
	*/
	public static Param getDoTeaminfParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/teams/info.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
	/**
	* 球队详细信息
	*/
	public static void doTeaminf(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 关注俱乐部
	*/
	public static Param getDoTeamfollowParam()
	{
		Param param = new Param();
				// Points at teams/follow-to.json. Following a user uses users/follow-to.json in
				// getDoUserfollowParam.
				param.setUrl("http://203.0.113.10:3000/v1/teams/follow-to.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	/**
	* 关注俱乐部
	*/
	public static void doTeamfollow(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 关注约球 
	*/
	public static Param getDoEventfollowParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/events/follow.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 关注约球 
	*/
	public static void doEventfollow(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 我关注的俱乐部列表
	*/
	public static Param getDoTeamfollowingParam()
	{
		Param param = new Param();
				// Although it lists teams, the path is under users/, because the list is per user.
				param.setUrl("http://203.0.113.10:3000/v1/users/following-teams.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
	
	/**
	* 我关注的俱乐部列表
	*/
	public static void doTeamfollowing(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 我加入的俱乐部列表
	*/
	public static Param getDoTeamjoinmeParam()
	{
		Param param = new Param();
				// Although it lists teams, the path is under users/, because the list is per user.
				param.setUrl("http://203.0.113.10:3000/v1/users/teams.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
	
	/**
	* 我加入的俱乐部列表
	*/
	public static void doTeamjoinme(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

		/**
	* 我关注的约球列表
	*/
	public static Param getDoUserjoineventsParam()
	{
		Param param = new Param();
				// Although it lists events, the path is under users/, because the list is per
				// user.
				param.setUrl("http://203.0.113.10:3000/v1/users/following-events.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
	
	/**
	* 我关注的约球列表
	*/
	public static void doUserjoinevents(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 绑定手机
	*/
	public static Param getDoUserbindphoneParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/users/bind-mobile.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 绑定手机
	*/
	public static void doUserbindphone(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 删除用户动态
	*/
	public static Param getDoUserdelfeedParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/feeds/delete.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 删除用户动态
	*/
	public static void doUserdelfeed(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 取消约球
	*/
	public static Param getDoEventcancelParam()
	{
		Param param = new Param();
				// Builds the same request as getDoEventcancel. Keep the two in step.
				param.setUrl("http://203.0.113.10:3000/v1/events/cancel.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 取消约球
	*/
	public static void doEventcancel(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 创建场地接口
	*/
	public static Param getDoSitebuildParam()
	{
		Param param = new Param();
				// Shares locations.json with getDoSiteParam. Only the method type tells the two
				// requests apart: DEFAULT here, GET there.
				param.setUrl("http://203.0.113.10:3000/v1/locations.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doSitebuild(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 综合搜索接口
	*/
	public static Param getDoSearchallParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/projects/search.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doSearchall(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 解散球队
	*/
	public static Param getDoTeamoverParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/teams/delete.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doTeamover(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}

	/**
	* 消息
	*/
	public static Param getDoNavParam()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/notifications.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doNav(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 申请俱乐部接口
	*/
	public static Param getDoTeamapplyusr()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/teams/apply.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doTeamapplyusr(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 移除会员
	*/
	public static Param getDoTeamremoveusr()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/teams/delete-members.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doTeamremoveusr(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 球队审核
	*/
	public static Param getDoTeamaudit()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/teams/audit.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doTeamaudit(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 收藏场地
	*/
	public static Param getDoSitefav()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/locations/favorite.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	public static void doSitefav(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 收藏的场地列表
	*/
	public static Param getDoSitefavlist()
	{
		Param param = new Param();
				param.setUrl("http://203.0.113.10:3000/v1/locations/favorites.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
			
	public static void doSitefavlist(ActionBase action,Param param,ServiceCallBack cb)
	{	
		Service service = new Service();
		service.setParam(param);
		service.request(action, cb);
	}
	
	/**
	* 场地动态
	*/
	public static Param getDoSitefeed()
	{
		Param param = new Param();
				// No sender here is named after this factory. Any do... method sends the result,
				// because each one only forwards its Param.
				param.setUrl("http://203.0.113.10:3000/v1/locations/feeds.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}

	/**
	* 取消约球
	*/
	public static Param getDoEventcancel()
	{
		Param param = new Param();
				// Builds exactly the same request as getDoEventcancelParam. Keep the two factories
				// in step.
				param.setUrl("http://203.0.113.10:3000/v1/events/cancel.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}

	/**
	* 约球审核
	*/
	public static Param getDoEventaudittrain()
	{
		Param param = new Param();
				// Sent through any do... method, since none of them looks at which factory built
				// the Param.
				param.setUrl("http://203.0.113.10:3000/v1/events/audit-train.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 修改约球信息
	*/
	public static Param getDoEventedt()
	{
		Param param = new Param();
				// Sent through any do... method, since none of them looks at which factory built
				// the Param.
				param.setUrl("http://203.0.113.10:3000/v1/events/update-info.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 退出约球
	*/
	public static Param getDoEventquitParam()
	{
		Param param = new Param();
				// Sent through any do... method, since none of them looks at which factory built
				// the Param.
				param.setUrl("http://203.0.113.10:3000/v1/events/remove-user.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
			
	/**
	* 加入约球
	*/
	public static Param getDoEventjoinParam()
	{
		Param param = new Param();
				// Sent through any do... method, since none of them looks at which factory built
				// the Param.
				param.setUrl("http://203.0.113.10:3000/v1/events/add-user.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 修改俱乐部管理员
	*/
	public static Param getDoClubadminParam()
	{
		Param param = new Param();
				// Sent through any do... method, since none of them looks at which factory built
				// the Param.
				param.setUrl("http://203.0.113.10:3000/v1/teams/update-admin.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}
	
	/**
	* 约球关注者列表
	*/
	public static Param getDoEventwatcherParam()
	{
		Param param = new Param();
				// Sent through any do... method, since none of them looks at which factory built
				// the Param.
				param.setUrl("http://203.0.113.10:3000/v1/events/watchers.json");
		param.setMethodType(Param.METHOD_TYPE_GET);
		
		return param;
	}
	
	/**
	* 更新约球关注者
	*/
	public static Param getDoEventaddwatcherParam()
	{
		Param param = new Param();
				// Sent through any do... method, since none of them looks at which factory built
				// the Param.
				param.setUrl("http://203.0.113.10:3000/v1/events/update-watcher.json");
		param.setMethodType(Param.METHOD_TYPE_DEFAULT);
		
		return param;
	}

}
