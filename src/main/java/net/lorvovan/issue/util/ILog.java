/*
 * Logging helpers over MsgLog: print, both p overloads and printDebug write only when
 * AqueryDebug's mode exceeds 600, while logInfo and logTagged always write.
 */
package net.lorvovan.issue.util;

import net.frame.util.MsgLog;
import net.lorvovan.issue.AqueryDebug;

import org.json.JSONObject;

public class ILog {
	public static void print(String TAG, String info) {
		if (AqueryDebug.getInstance().getMode() > 600) {
			// TAG is ignored here, and the "" + prefix turns a null info into the text "null".
			MsgLog.print("" + info);
		}
	}

	public static void p(String TAG, JSONObject json) {
		if (AqueryDebug.getInstance().getMode() > 600) {
			MsgLog.print("" + json);
		}
	}

	public static void p(String TAG, String info) {
		if (AqueryDebug.getInstance().getMode() > 600) {
			MsgLog.print("" + info);
		}
	}

	public static void logInfo(String info) {
		MsgLog.log("net.lorvovan", info);
	}

	public static void logTagged(String Tag, String info) {
		// Tag is appended with no separator, so a Tag of "Net" logs under "net.lorvovanNet".
		MsgLog.log("net.lorvovan" + Tag, "" + info);
	}

	public static void printDebug(String TAG, String info) {
		if (AqueryDebug.getInstance().getMode() > 600) {
			MsgLog.log(TAG, "" + info);
		}
	}

}
