package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Baidu's map SDK geocoding (Baidu's servers know every address; they do not run here). It looks a
 * place's name up, in the city asked, in the small table stubs/server/data/places.json, found from the build's
 * working directory; other names are not found. The SDK answers on the main thread; this one answers through the
 * main looper, after the call has returned, to the listener it was handed.
 */
public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.location = find(option.city, option.address);
		if (result.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	private static LatLng find(String city, String name) {
		try {
			File file = new File(System.getProperty("user.dir"), "stubs/server/data/places.json");
			if (!file.isFile()) {
				file = new File("../stubs/server/data/places.json");
			}
			JSONArray places = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (int i = 0; i < places.length(); i++) {
				JSONObject place = places.getJSONObject(i);
				if (place.getString("city").equals(city) && place.getString("name").equals(name)) {
					return new LatLng(place.getDouble("lat"), place.getDouble("lng"));
				}
			}
			return null;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
