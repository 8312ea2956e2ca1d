package com.garmelio.kolesov.lwp.promoutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loads the studio's list of featured apps: a JSON array at KM_FEATURED_APPS_URL whose entries give
 * the app's name, its icon (an address relative to the list's) and its link. The list and the icons
 * are fetched off the UI thread; completion is reported on the UI thread through the listener. A
 * list that can't be fetched or read leaves zero apps.
 */
public class KM_FeaturedAppsLoadHelper {
public static String KM_FEATURED_APPS_URL = "https://studio.example/featured/apps.json";

	private static final String KEY_NAME = "name";
	private static final String KEY_ICON = "icon";
	private static final String KEY_LINK = "link";

	public interface AppDetailsDoneListener {
		void onAppDetailsDoneEvent();
	}

	private final Activity mActivity;
	private AppDetailsDoneListener mListener;
	private ArrayList<Bundle> mApps = new ArrayList<Bundle>();

	public KM_FeaturedAppsLoadHelper(Activity activity) {
		mActivity = activity;
	}

	public void setAppDetailsDoneListener(AppDetailsDoneListener listener) {
		mListener = listener;
	}

	/**
	 * Starts the load on its own thread and returns at once. The listener is called on the UI
	 * thread when the load ends, whether or not it found any apps.
	 */
	public void getFeaturedAppsList() {
		final String listUrl = KM_FEATURED_APPS_URL;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<Bundle> apps = loadApps(listUrl);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mApps = apps;
						mListener.onAppDetailsDoneEvent();
					}
				});
			}
		}).start();
	}

	public int getNumOfFeaturedApps() {
		return mApps.size();
	}

	public Bundle getFeaturedApp(int index) {
		return mApps.get(index);
	}

	/**
	 * Shows the app's icon and name, and makes a tap on the row open the app's link.
	 */
	public void updateFeaturedApp(Bundle app, ImageView icon, TextView name, LinearLayout row) {
		icon.setImageBitmap((Bitmap) app.getParcelable(KEY_ICON));
		name.setText(app.getString(KEY_NAME));
		final String link = app.getString(KEY_LINK);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		});
	}

	/**
	 * Any failure, in the list or in one of its icons, gives an empty list.
	 */
	private static ArrayList<Bundle> loadApps(String listUrl) {
		ArrayList<Bundle> apps = new ArrayList<Bundle>();
		try {
			URL base = new URL(listUrl);
			JSONArray list = new JSONArray(new String(readAll(base), "UTF-8"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				byte[] icon = readAll(new URL(base, entry.getString(KEY_ICON)));
				Bundle app = new Bundle();
				app.putString(KEY_NAME, entry.getString(KEY_NAME));
				app.putString(KEY_LINK, entry.getString(KEY_LINK));
				app.putParcelable(KEY_ICON, BitmapFactory.decodeByteArray(icon, 0, icon.length));
				apps.add(app);
			}
		} catch (IOException e) {
			apps.clear();
		} catch (JSONException e) {
			apps.clear();
		}
		return apps;
	}

	private static byte[] readAll(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
