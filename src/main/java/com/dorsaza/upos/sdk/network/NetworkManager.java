package com.dorsaza.upos.sdk.network;

import android.content.Context;
import android.util.Log;

import com.dorsaza.upos.sdk.SDKInterface;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.sdk.action.network.CloseAction;
import com.dorsaza.upos.sdk.action.network.DnsResolveAction;
import com.dorsaza.upos.sdk.action.network.GetGprsStateAction;
import com.dorsaza.upos.sdk.action.network.GetLanStateAction;
import com.dorsaza.upos.sdk.action.network.GetWifiStateAction;
import com.dorsaza.upos.sdk.action.network.OpenAction;
import com.dorsaza.upos.sdk.action.network.PingAction;
import com.dorsaza.upos.sdk.action.network.ScanWifiIDAction;
import com.dorsaza.upos.sdk.action.network.SetGprsConfigAction;
import com.dorsaza.upos.sdk.action.network.SetLanConfigAction;
import com.dorsaza.upos.sdk.action.network.SetWifiConfigAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * Every call except dnsResolve and getState first requires a MainAction that exists and is
 * LOGINED. Otherwise it logs the action and its status and throws SdkException.
 */
public class NetworkManager implements SDKInterface {
	private static final String TAG = "NetworkManager";

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.setLanConfig Set Lan Connection Parameter
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName setLanConfig
	 * @apiParam param LanParamsEntity object <br>
	 * @apiDescription Set wired connection parameters, including IP Addresses, gateway, etc
	 * @returns {int} status result
	 * @exception SdkException
	 * @exception CallServiceException
	 */
	public int setLanConfig(LanParamsEntity param) throws SdkException,
			CallServiceException {
		// The login check runs before the null check, so a null param while logged out is reported
		// as a login failure. getAction() is read again on each use rather than cached.
		if (MainAction.getAction() != null
				&& MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED) {
			if (param == null) {
				Log.e(TAG, "params is null");
				throw new SdkException();
			}

			Action action = new SetLanConfigAction(param);
			action.execute(null);
			// Assumes the action's result is an Integer. A null result would throw
			// NullPointerException on unboxing.
			return ((Integer) action.getRet()).intValue();
		} else {
			// The status is logged only when an action exists, because getStatus() on a null
			// action would throw.
			Log.e(TAG, "main action is " + MainAction.getAction()
					+ " in NetworkManager setLanConfig");
			if (MainAction.getAction() != null) {
				Log.e(TAG,
						"main action status is "
								+ MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.setWifiConfig Set Wifi Connection Parameter
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName setWifiConfig
	 * @apiParam param WifiParamsEntity object <br>
	 * @apiDescription Set Wi-Fi connection parameters, including SSID, authentication type, etc
	 * @returns {int} status result
	 * @exception SdkException
	 * @exception CallServiceException
	 */
	public int setWifiConfig(WifiParamsEntity param) throws SdkException,
			CallServiceException {
		if (MainAction.getAction() != null
				&& MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED) {
			if (param == null) {
				Log.e(TAG, "params is null");
				throw new SdkException();
			}

			Action action = new SetWifiConfigAction(param);
			action.execute(null);
			return ((Integer) action.getRet()).intValue();
		} else {
			Log.e(TAG, "main action is " + MainAction.getAction()
					+ " in NetworkManager setWifiConfig");
			if (MainAction.getAction() != null) {
				Log.e(TAG,
						"main action status is "
								+ MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.setGprsConfig Set GPRS Connection Parameter
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName setGprsConfig
	 * @apiParam param GprsParamsEntity object
	 * @apiDescription Set GPRS connection parameters, including APN setting, etc
	 * @returns {int} status result
	 * @exception SdkException
	 * @exception CallServiceException
	 */
	public int setGprsConfig(GprsParamsEntity param) throws SdkException,
			CallServiceException {
		if (MainAction.getAction() != null
				&& MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED) {
			if (param == null) {
				Log.e(TAG, "params is null");
				throw new SdkException();
			}

			Action action = new SetGprsConfigAction(param);
			action.execute(null);
			return ((Integer) action.getRet()).intValue();
		} else {
			Log.e(TAG, "main action is " + MainAction.getAction()
					+ " in NetworkManager setGprsConfig");
			if (MainAction.getAction() != null) {
				Log.e(TAG,
						"main action status is "
								+ MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.open Open Network Connection
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName open
	 * @apiParam type Connection type
	 * @apiParam listener OnOpenNetworkListener object
	 * @apiDescription Open the specified connection
	 * @returns {boolean} status result true/false
	 * @exception SdkException
	 * @exception CallServiceException
	 */
	public boolean open(final NetworkTypeEnum type, final OnOpenNetworkListener listener)
			throws SdkException, CallServiceException {
		if (MainAction.getAction() != null
				&& MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED) {
			if (type != null && listener != null) {
				// The wrapper moves the result callback onto the main thread, whatever thread the
				// action reports from.
				OnOpenNetworkListener listenerWrapper = new OnOpenNetworkListenerWrapper(
						listener);
				Action action = new OpenAction(type, listenerWrapper);
				action.execute(null);
				// The returned flag comes from the action itself. The listener gets its result
				// code later, on the main thread.
				return ((Boolean) action.getRet()).booleanValue();
			} else {
				Log.e(TAG, "networkType is " + type + ", listener is "
						+ listener);
				throw new SdkException();
			}
		} else {
			Log.e(TAG, "main action is " + MainAction.getAction()
					+ " in NetworkManager open");
			if (MainAction.getAction() != null) {
				Log.e(TAG,
						"main action status is "
								+ MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.close Close Network Connection
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName close
	 * @apiParam type Connection type
	 * @apiParam listener OnCloseNetworkListener object
	 * @apiDescription Close the specified connection
	 * @returns {boolean} true close successed/false close failed
	 * @exception SdkException
	 * @exception CallServiceException
	 */
	public boolean close(final NetworkTypeEnum type, final OnCloseNetworkListener listener)
			throws SdkException, CallServiceException {
		if (MainAction.getAction() != null
				&& MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED) {
			// Both type and listener are required. Either one null throws SdkException after
			// logging both values.
			if (type != null && listener != null) {
				OnCloseNetworkListener listenerWrapper = new OnCloseNetworkListenerWrapper(
						listener);
				Action action = new CloseAction(type, listenerWrapper);
				action.execute(null);
				return ((Boolean) action.getRet()).booleanValue();
			} else {
				Log.e(TAG, "networkType is " + type + ", listener is "
						+ listener);
				throw new SdkException();
			}
		} else {
			Log.e(TAG, "main action is " + MainAction.getAction()
					+ " in NetworkManager close");
			if (MainAction.getAction() != null) {
				Log.e(TAG,
						"main action status is "
								+ MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.ping Ping
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName ping
	 * @apiParam serverIp Server IP address
	 * @apiParam timeout Overtime limit
	 * @apiParam listener OnPingListener object
	 * @apiDescription <p>
	 * 1. Initiate ping requests from the device<br>
	 * 2. Will call the listener's onPingResult method after the result is out
	 * </p>
	 * @returns {void} no value
	 * @exception SdkException
	 * @exception CallServiceException
	 */
	public void ping(String serverIp, int timeout,
			final OnPingListener listener) throws SdkException,
			CallServiceException {
		if (MainAction.getAction() != null
				&& MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED) {
			// timeout is passed through unchecked, so zero or negative values reach PingAction
			// unchanged. Nothing is returned; the result arrives only through onPingResult.
			if (serverIp != null && listener != null) {
				OnPingListener listenerWrapper = new OnPingListenerWrapper(
						listener);
				Action action = new PingAction(serverIp, timeout,
						listenerWrapper);
				action.execute(null);
			} else {
				Log.e(TAG, "serverIp is " + serverIp + ", listener is "
						+ listener);
				throw new SdkException();
			}
		} else {
			Log.e(TAG, "main action is " + MainAction.getAction()
					+ " in NetworkManager ping");
			if (MainAction.getAction() != null) {
				Log.e(TAG,
						"main action status is "
								+ MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.dnsResolve Get Server IP
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName dnsResolve
	 * @apiParam domain Domain name
	 * @apiDescription Parse the server IP based on the domain name
	 * @returns {String} server IP
	 * @exception SdkException
	 */
	public String dnsResolve(String domain) throws SdkException {
		// No login check here. A null or empty domain throws SdkException, but a
		// CallServiceException is swallowed and turned into a null return.
		if (domain != null && !domain.equals("")) {

			Action action = new DnsResolveAction(domain);
			try {
				action.execute(null);
				return (String) action.getRet();
			} catch (CallServiceException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			throw new SdkException();
		}
	}

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.scanWifiID Scan WiFi SSID
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName scanWifiID
	 * @apiParam listener ScanListener object
	 * @apiDescription Scan the wireless networks around the device
	 * @returns {void} no value
	 * @exception SdkException
	 * @exception CallServiceException
	 */
	public void scanWifiID(final ScanListener listener) throws SdkException,
			CallServiceException {
		if (MainAction.getAction() != null
				&& MainAction.getAction().getStatus() == MainAction.ServiceStatus.LOGINED) {
			// The listener is checked only after login succeeds. A null listener then throws
			// before any scan starts.
			if (listener == null) {
				Log.e(TAG, "listener is " + listener);
				throw new SdkException();
			}
			ScanListener listenerWrapper = new ScanListenerWrapper(listener);
			Action action = new ScanWifiIDAction(listenerWrapper);
			action.execute(null);
		} else {
			Log.e(TAG, "main action is " + MainAction.getAction()
					+ " in NetworkManager scanWifiID");
			if (MainAction.getAction() != null) {
				Log.e(TAG,
						"main action status is "
								+ MainAction.getAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * @api {method} com.dorsaza.upos.sdk.network.NetworkManager.getState Get Connection Status
	 * @apiGroup com.dorsaza.upos.sdk.network
	 * @apiName getState
	 * @apiParam context Android context
	 * @apiParam networkType Connection type
	 * @apiDescription Get the connection status of the type
	 * @returns {StateEntity} Get network state
	 * @exception SdkException
	 */
	public StateEntity getState(Context context, NetworkTypeEnum networkType)
			throws SdkException {
		// No login check here either. A CallServiceException in any branch returns null, so
		// callers must handle a null state.
		if (context != null && networkType != null) {
			Action action = null;
			switch (networkType) {
			case LAN:
				action = new GetLanStateAction(context);
				try {
					action.execute(null);
				} catch (CallServiceException e) {
					e.printStackTrace();
					return null;
				}
				break;

			case GPRS:
				action = new GetGprsStateAction(context);
				try {
					action.execute(null);
				} catch (CallServiceException e) {
					e.printStackTrace();
					return null;
				}
				break;

			case WIFI:
				action = new GetWifiStateAction(context);
				try {
					action.execute(null);
				} catch (CallServiceException e) {
					e.printStackTrace();
					return null;
				}
				break;

			// Unreachable for LAN, GPRS and WIFI. A new NetworkTypeEnum constant throws here until
			// a case is added.
			default:
				throw new SdkException();
			}
			// action is non-null here, since every case that does not throw assigns and runs it.
			// The result is cast to StateEntity, so a subtype such as GprsStateEntity may come
			// back.
			return (StateEntity) action.getRet();
		} else {
			Log.e(TAG, "Error in getState, context is " + context
					+ ", networkType is " + networkType);
			throw new SdkException();
		}

	}
}
