/*
 * String utilities built on StringBase that run checks and conversions on a value loaded into one
 * shared instance.
 */
package net.lorvovan.issue.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.frame.util.StringBase;

import org.json.JSONObject;

public class IString extends StringBase {
	/**
	 * Every load call reuses this object and overwrites its value, so an IString kept from an
	 * earlier load sees the newer text.
	 */
	private static IString instance = null;

	public static IString load(String value) {
		if (instance == null) {
			instance = new IString();
		}
		instance.value = value;
		return instance;
	}

	public static IString load(InputStream is) {
		if (instance == null) {
			instance = new IString();
		}
		// Copies is in 1024-byte chunks and decodes with the platform default charset; any
		// exception leaves value empty, and only bos is closed here, so is stays open for the
		// caller to close.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			instance.value = new String(bos.toByteArray());
		} catch (Exception e) {
			instance.value = "";
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
			}
		}
		return instance;
	}

    @Override
    public String getTimeBefore() {
        return super.getTimeBefore();
    }

    public boolean isEmail() {
		return email();
	}

	public boolean isPhone() {
		return phone();
	}

	public boolean isChinese() {
		return chinese();
	}

	public boolean isNumber() {
		return number();
	}

	public JSONObject toJson() {
		return json();
	}
}
