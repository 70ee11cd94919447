/*
 * Runs one HTTP request on a worker thread. configure stores the activity and parameters and may
 * set process-wide proxy properties, and setCallBack stores the receiver. run validates the inputs
 * and calls doRequest, which builds a form POST, JSON POST or GET with Apache HttpClient according
 * to params.methodType. The response body goes to callBack.success, and callBack.end follows. No
 * request is made unless the inherited pass check accepts the activity.
 */
package net.braretro.http;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import help.andcore.util.HttpClienter;

import java.util.Iterator;
import java.util.Properties;

import net.braretro.AuthGate;
import net.lorvovan.issue.model.Kv;
import net.lorvovan.issue.model.Message;
import net.lorvovan.issue.util.ILog;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 请求任务
 */
final class HttpTask extends AuthGate implements Runnable {
	private Activity activity;
	private HttpClienter.CallBack callBack;
	private RequestParams params=null;
	
	/**
	 * 保存请求参数，并在 WAP 网络下设置代理
	 */
	public final void configure(Activity activity,RequestParams params) {
		try {
			this.activity = activity;
			this.params=params;
			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			boolean isProxy = false;
			// WiFi and no active network leave the proxy off. A CDMA subtype uses the system
			// default proxy only when both host and port are set; any other mobile network uses it
			// when the extra info contains "wap". A null subtype or extra info throws, and the
			// catch swallows it; activity and params are already stored by then.
			if (networkInfo != null && !"WIFI".equals(networkInfo.getTypeName())) {
				if (networkInfo.getSubtypeName().toLowerCase().contains("cdma")) {
					if (Proxy.getDefaultHost() == null
							|| Proxy.getDefaultPort() == -1) {
						isProxy = false;
					} else {
						isProxy = true;
					}
				} else {
					if (networkInfo.getExtraInfo().contains("wap")) {
						isProxy = true;
					} else {
						isProxy = false;
					}
				}
			}
			if (isProxy) {
				// System properties are JVM-wide, so the proxy applies to every later connection
				// in the process, not just this task.
				Properties props = System.getProperties();
				props.put("http.proxyHost", Proxy.getDefaultHost());
				props.put("http.proxyPort", "" + Proxy.getDefaultPort());
			}
		} catch (Exception e) {}
	}

	public final void setCallBack(HttpClienter.CallBack callback) {
		callBack = callback;
	}

	/**
	 * 发起请求动作
	 */
	private void doRequest() {
		// When pass rejects, neither success nor end runs, so the caller gets no callback at all.
		if(pass(activity)){
			try{
	    		HttpClient httpClient = new HttpClient();
	    		PostMethod postMethod=new PostMethod(params.url);
	    		ILog.logTagged("post.url", params.url);
	    		ILog.logTagged("post.请求参数", params.getJsonString());
				String result="";
				// The three branches are independent ifs. A methodType matching none sends
				// nothing, and success still receives an empty result.
				if(params.methodType==RequestParams.METHOD_TYPE_JSON){
					ILog.logTagged("post.请求格式", "JSON");
					postMethod.setRequestBody(params.getValue());
					httpClient.executeMethod(postMethod);
					// The body read is capped at 10*1000*1000 = 10,000,000 bytes.
					result=postMethod.getResponseBodyAsString(10*1000*1000);
					postMethod.releaseConnection();
				}
	
				if(params.methodType==RequestParams.METHOD_TYPE_DEFAULT){
					ILog.logTagged("post.请求格式", "post");
					Iterator e=params.value.iterator();
					while(e.hasNext()){
						Kv kv=(Kv) e.next();
						postMethod.setParameter(kv.getKey(), kv.getString());
					}
					httpClient.executeMethod(postMethod);
					result=postMethod.getResponseBodyAsString(10*1000*1000);
					postMethod.releaseConnection();
				}
					
				if(params.methodType==RequestParams.METHOD_TYPE_GET){
					ILog.logTagged("get.请求格式", "get");
					// The query starts with "?t=1" so each pair can be prefixed with "&". Keys and
					// values are appended without URL encoding; for example, pairs (a,1),(b,x)
					// give url?t=1&a=1&b=x.
					StringBuffer pset=new StringBuffer("?t=1");
					Iterator e=params.value.iterator();
					while(e.hasNext()){
						Kv kv=(Kv) e.next();
						pset.append("&");
						pset.append(kv.getKey());
						pset.append("=");
						pset.append(kv.getString());
					}
					ILog.logTagged("get.QueryString",params.url+pset.toString());
					GetMethod method = new GetMethod(params.url+pset.toString());
					httpClient.executeMethod(method);
					result=method.getResponseBodyAsString(10*1000*1000);
					method.releaseConnection();
				}
				Message message=new Message();
				// Only form POST reports the real HTTP status; JSON POST and GET always report 0.
				if(params.methodType==RequestParams.METHOD_TYPE_DEFAULT)
					message.setCode(postMethod.getStatusCode());
				else
					message.setCode(0);
				ILog.logTagged("post.返回", result);
				message.setMessage(result);
				callBack.success(message);
	        } catch (Exception e) {
				// Failures also go through success, as code -100 with the exception text; the
				// finally block calls end on both paths.
				Message message=new Message();
				message.setCode(-100);
				message.setMessage(e.getMessage());
				callBack.success(message);
				// 例外处理
	            ILog.logTagged("post.error", e.getMessage());
	            e.printStackTrace();
	        } finally {
	            // 结束后
	            callBack.end();
	        }
		}
	}
	
	public final void run() {
		// 检查参数
		if ((params == null)||(activity == null)||(params.url.equals("")))throw new IllegalArgumentException("请输入接口地址!");
		doRequest();
	}

}
