/*
 * Keeps one shared monitor that obtains a cellular network with internet capability and hands it
 * to a listener. requestAvailableNetwork reuses the cached network while it is still available and
 * not flagged lost. Otherwise it drops the previous request callback and asks ConnectivityManager
 * for a new network. The inner callback writes the granted network and the lost flag back into the
 * monitor's fields.
 */
package app.net.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.lang.reflect.Method;

public class NetworkMonitor {
	/**
	 * Volatile so the double-checked locking in getInstance never publishes a partly built object.
	 */
	public static volatile NetworkMonitor instance;
	public ConnectivityManager connectivityManager;
	public Network network;
	public ConnectivityManager.NetworkCallback networkCallback;
	public boolean networkLost;

	/**
	 * If the service lookup throws, connectivityManager stays null and every request reports a
	 * null network.
	 */
	public NetworkMonitor(Context appContext) {
		try {
			connectivityManager = (ConnectivityManager) appContext.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static NetworkMonitor getInstance(Context context) {
		if (instance == null) {
			synchronized (NetworkMonitor.class) {
				if (instance == null) {
					// Only the first caller's context is used; later contexts are ignored.
					instance = new NetworkMonitor(context);
				}
			}
		}
		return instance;
	}

	// getMobileDataEnabled is a hidden API, so it is called via reflection
	public static boolean isMobileDataEnabled(ConnectivityManager cm) {
		try {
			Method method = ConnectivityManager.class.getDeclaredMethod(
				"getMobileDataEnabled");
			method.setAccessible(true);
			return (boolean) method.invoke(cm);
		} catch (Exception e) {
			// Any reflection or invocation failure is reported as data disabled.
			return false;
		}
	}

	public void requestAvailableNetwork(NetworkAvailableListener listener) {
		if (connectivityManager != null) {
			if (network != null && !networkLost) {
				NetworkInfo info = connectivityManager.getNetworkInfo(network);
				if (info != null && info.isAvailable()) {
					listener.onNetworkAvailable(network);
					return;
				}
			}
			// Unregistering first leaves only one outstanding request callback; the field is
			// overwritten below anyway.
			if (networkCallback != null) {
				try {
					connectivityManager.unregisterNetworkCallback(networkCallback);
				} catch (Exception e2) {
					networkCallback = null;
				}
			}
			NetworkRequest request = new NetworkRequest.Builder().addCapability(
				NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(
				NetworkCapabilities.TRANSPORT_CELLULAR).build();
			NetworkRequestCallback callback = new NetworkRequestCallback(listener);
			networkCallback = callback;
			try {
				connectivityManager.requestNetwork(request, callback);
				return;
			} catch (Exception ignored) {
			}
		}
		// Reached when there is no manager or requestNetwork threw.
		listener.onNetworkAvailable(null);
	}

	public interface NetworkAvailableListener {
		void onNetworkAvailable(Network network);
	}

	private class NetworkRequestCallback extends ConnectivityManager.NetworkCallback {

		private final NetworkAvailableListener listener;

		public NetworkRequestCallback(NetworkAvailableListener listener) {
			this.listener = listener;
		}

		@Override
		public void onAvailable(Network n) {
			try {
				network = n;
				listener.onNetworkAvailable(n);
				// Reset only after the listener returns; if it throws, the network is cleared and
				// null is delivered instead.
				networkLost = false;
			} catch (Exception ignored) {
				network = null;
				listener.onNetworkAvailable(null);
			}
		}

		@Override
		public void onLost(Network n) {
			// The cached network is kept but no longer reused until onAvailable fires again.
			networkLost = true;
		}
	}
}
