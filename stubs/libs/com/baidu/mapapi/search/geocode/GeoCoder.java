/*
 * Stand-in for the Baidu LBS SDK (location + map + geocoder), written for this project: a plain
 * local replacement for the map renderer and location device, only the members the app calls.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Reverse geocoding with android.location.Geocoder on a background thread; the result reaches the
 * listener on the main thread. Needs SDKInitializer.initialize first (for the context).
 */
public class GeoCoder {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "GeoCoder");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** drops the listener, so a reply still in flight is not delivered */
	public void destroy() {
		listener = null;
	}

	/** false when the option has no location (nothing is started) */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final Context context = SDKInitializer.getContext();
		if (context == null) {
			throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
		}
		final double latitude = option.location.latitude;
		final double longitude = option.location.longitude;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final ReverseGeoCodeResult result = lookUp(context, latitude, longitude);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		});
		return true;
	}

	private static ReverseGeoCodeResult lookUp(Context context, double latitude, double longitude) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		try {
			List<Address> list = new Geocoder(context).getFromLocation(latitude, longitude, 1);
			if (list != null && !list.isEmpty()) {
				Address address = list.get(0);
				ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
				detail.district = orEmpty(address.getSubLocality());
				detail.street = orEmpty(address.getThoroughfare());
				detail.streetNumber = orEmpty(address.getSubThoroughfare());
				result.setAddressDetail(detail);
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		} catch (IOException e) {
			// 网络不可用等：RESULT_NOT_FOUND
		}
		return result;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
