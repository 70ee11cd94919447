/*
 * Uploads a bitmap unless AuthGate refuses. It compresses to JPEG at quality 90, Base64-encodes
 * without line breaks and posts {"file": ...} to the service's file URL. On code 0 it passes
 * data.url to the listener.
 */
package hd.cospo.util;

import android.graphics.Bitmap;
import android.util.Base64;

import auto.service.ServiceDo;

import java.io.ByteArrayOutputStream;

import net.braretro.AuthGate;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

/**
 * 上传图片(/v1/attachments.json), 回传保存后的图片地址
 */
public class UploadFile {

	public interface OnSelectListener {
		public void onSuccess(String url);
	}

	public static void upload(Bitmap bitmap, OnSelectListener l) {
		// A refusal returns silently and the listener is never called.
		if (!AuthGate.getIntance().pass(null))
			return;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			PostMethod post = new PostMethod(ServiceDo.getDoFileParam().getUrl());
			post.setRequestBody("{\"file\":\"" + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) + "\"}");
			// Blocking network call on the caller's thread.
			new HttpClient().executeMethod(post);
			JSONObject da = new JSONObject(post.getResponseBodyAsString());
			// The body is read before the connection is released.
			post.releaseConnection();
			// The listener is called only on code 0; other codes and exceptions are silent apart
			// from the printed stack trace.
			if (da.optInt("code", -1) == 0)
				l.onSuccess(da.optJSONObject("data").optString("url"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
