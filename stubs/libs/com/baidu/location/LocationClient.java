/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * While started, delivers the last known location (GPS, else network) to the registered listeners
 * on the main thread, once per scanSpan ms (once only when scanSpan < 1000). With no known location
 * nothing is delivered. With addrType "all" the address is looked up with android.location.Geocoder
 * on a background thread before delivery.
 */
public final class LocationClient {

	private static final ExecutorService GEOCODE_EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "LocationClient-geocode");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context context;
	private LocationClientOption option;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			requestLocation();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this(context, null);
	}

	public LocationClient(Context context, LocationClientOption option) {
		this.context = context.getApplicationContext();
		this.option = option != null ? option : new LocationClientOption();
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(tick);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(tick);
	}

	public boolean isStarted() {
		return started;
	}

	private void requestLocation() {
		// The SDK's client runs its own positioning, but this stub starts no location request: it
		// only reads the cached last known fix from LocationManager, so nothing is delivered until
		// some other app or service has obtained one.
		Location last = lastKnownLocation();
		if (last == null) {
			return;
		}
		// Android's Location holds WGS-84 coordinates, and they are passed on unchanged, unlike
		// the SDK, which returns the fix in the coordinate type chosen in the option (gcj02 by
		// default).
		final BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy());
		if (!"all".equals(option.addrType)) {
			deliver(location);
			return;
		}
		GEOCODE_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				fillAddress(location);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (started) {
							deliver(location);
						}
					}
				});
			}
		});
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		try {
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			// 没有定位权限：与 SDK 一样得不到位置
			return null;
		} catch (IllegalArgumentException e) {
			// 设备没有该 provider
			return null;
		}
	}

	private void fillAddress(BDLocation location) {
		String addrStr = "";
		String city = "";
		try {
			List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				Address address = list.get(0);
				addrStr = addressText(address);
				city = address.getLocality() == null ? "" : address.getLocality();
			}
		} catch (IOException e) {
			// 网络不可用等：地址留空
		}
		location.setAddress(addrStr, city);
	}

	private static String addressText(Address address) {
		if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
			return address.getAddressLine(0);
		}
		StringBuilder sb = new StringBuilder();
		String[] parts = { address.getCountryName(), address.getAdminArea(), address.getLocality(),
				address.getSubLocality(), address.getThoroughfare(), address.getSubThoroughfare() };
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	private void deliver(BDLocation location) {
		// 复制一份：监听器里可能会注销自己或停止定位
		List<BDLocationListener> copy = new ArrayList<BDLocationListener>(listeners);
		for (BDLocationListener listener : copy) {
			if (listeners.contains(listener)) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
