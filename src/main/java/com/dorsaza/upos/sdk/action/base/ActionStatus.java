package com.dorsaza.upos.sdk.action.base;

/**
 * The login states of MainAction, under the name that callers compare getStatus() and getState() with.
 */
public final class ActionStatus {
	public static final MainAction.ServiceStatus LOGINING = MainAction.ServiceStatus.LOGINING;
	public static final MainAction.ServiceStatus LOGINED = MainAction.ServiceStatus.LOGINED;
	public static final MainAction.ServiceStatus LOGOUTING = MainAction.ServiceStatus.LOGOUTING;
	public static final MainAction.ServiceStatus LOGOUTED = MainAction.ServiceStatus.LOGOUTED;

	private ActionStatus() {
	}
}
