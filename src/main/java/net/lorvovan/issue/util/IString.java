package net.lorvovan.issue.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.frame.util.StringBase;

import org.json.JSONObject;

public class IString extends StringBase {
	private static IString intance = null;

	public static IString load(String value) {
		if (intance == null) {
			intance = new IString();
		}
		intance.value = value;
		return intance;
	}

	public static IString load(InputStream is) {
		if (intance == null) {
			intance = new IString();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			intance.value = new String(bos.toByteArray());
		} catch (Exception e) {
			intance.value = "";
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
			}
		}
		return intance;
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

	public boolean isCinese() {
		return chinese();
	}

	public boolean isNumber() {
		return number();
	}

	public JSONObject toJson() {
		return json();
	}
}
