// Stand-in for the ad SDK's backup-domain switcher (com.brariria.adsdk); not the real SDK.
// No backup domains exist, so there is never a URL to switch to.
package com.brariria.adsdk.b;

public final class DomainSwitcher {
	private static final DomainSwitcher INSTANCE = new DomainSwitcher();

	private DomainSwitcher() {
	}

	public static DomainSwitcher getInstance() {
		return INSTANCE;
	}

	public String switchDomain(String url) {
		return null;
	}
}
