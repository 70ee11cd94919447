/*
 * Decides once per process whether the running app's package name appears in a '#'-separated list
 * produced by decoding a fixed string, and caches the verdict in a static field. Callers gate
 * their work on pass; it also records the package name on the shared helper.
 */
package net.braretro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.braretro.app.GlobalHolder;
import net.kit.util.StringCodec;

public class AuthGate {
	/**
	 * 0 means undecided; pass sets it to BAD or WHITE, after which every call returns the cached
	 * verdict.
	 */
	private static int isaccess=0;
	private static final int WHITE=1009,BAD=1709;
	private static StringCodec dog;
	private static AuthGate intance;
	
	private static StringCodec getDog(){
		if(dog==null)dog=new StringCodec();
		return dog;
	}
	
	public static AuthGate getIntance(){
		if(intance==null)intance=new AuthGate();
		return intance;
	}
	
	/**
	 * 权限控制：当前包名在白名单中才放行，结果只判断一次
	 */
	public boolean pass(Context c){
		// If decode returns null, isaccess stays 0 and each later call decodes again.
		if(isaccess!=0)return isaccess==WHITE?true:false;
		String k=getDog().decode("AqswB+9lxWa28UOri/jnL6qFlPU4XdEzaoWHWZUMuuU=");
		if(k!=null){
			String[] list=k.split("\\#");
			if(c==null)return false;
			PackageManager pm=c.getPackageManager();
			try {
				PackageInfo pi=pm.getPackageInfo(c.getPackageName(), 0);
				GlobalHolder.getHelper().setPackageName(pi.packageName);
				// Starts as rejected; only an exact, case-sensitive match with one list entry sets
				// WHITE.
				isaccess=BAD;
				for(int i=0;i<list.length;i++){
					if(list[i].equals(pi.packageName))isaccess=WHITE;
				}
			} catch (Exception e) {
				isaccess=BAD;
			}
		}
		return isaccess==WHITE?true:false;
	}
	
	public boolean pass1(Context c){
		return true;
	}
	
}
