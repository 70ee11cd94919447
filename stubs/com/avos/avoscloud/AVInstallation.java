// Stand-in for AVOS Cloud's AVInstallation: this device's row in "_Installation".
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation extends AVObject {
	private static AVInstallation current;

	private AVInstallation() {
		super("_Installation");
		// Per-process here; AVOS Cloud keeps it across launches.
		put("installationId", UUID.randomUUID().toString());
	}

	public static synchronized AVInstallation getCurrentInstallation() {
		if (current == null)
			current = new AVInstallation();
		return current;
	}

	public String getInstallationId() {
		return getString("installationId");
	}
}
