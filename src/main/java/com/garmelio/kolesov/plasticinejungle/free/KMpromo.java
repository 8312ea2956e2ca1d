/*
 * Static helpers that open promotion and share pages through ACTION_VIEW intents, report some taps
 * to Yandex Metrica, and run a one-time promo notification. The notification flow keeps its state
 * in one private SharedPreferences file. setFirstLaunchData stores the first launch time.
 * showNotifyByAlarm sets an AlarmManager alarm that opens KMpromoNotificationByAlarm, which calls
 * showPromoNotification. Tapping that notification opens KMpromoNotification, which calls
 * PromoRateApp. Both scheduling and posting mark the notification as shown, so
 * isNotificationNotShowed turns false as soon as the alarm is set.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.yandex.metrica.YandexMetrica;

public class KMpromo {
/**
 * Prefix for every key in PREFS_NAME; because it already ends with an underscore, the stored keys
 * read KMWSettings__FirstLaunch and KMWSettings__NotificationShowed.
 */
private final static String PREF_PREFIX_KEY = "KMWSettings_";
/**
 * Name of the private preferences file shared by all the first-launch and notification helpers
 * below; renaming it makes an existing install look brand new to them.
 */
private static final String PREFS_NAME = "com.garmelio.koleosov.kmplasticinewidgetslite";
public static String KM_YABRO_PROMO_URL = "http://promo.example/adr/android/yandexbrowser.html";
	
	/**
	 * Each of these view launchers adds FLAG_ACTIVITY_NEW_TASK so it can be called with a
	 * non-Activity context, such as the application context, from which the platform refuses
	 * startActivity without that flag.
	 */
	static void Promo1Button(Context context) {
		Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/utCl58"));
		Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Get);
	}

	static void Promo2Button(Context context) {
		Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/hqKpJ4"));
		Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Get);
	}
	
	static void Promo3Button(Context context) {
		Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/lzvP8E"));
		Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Get);
	}
	
	static void PromoMoreButton(Context context) {
		// Uses the market: scheme, so it resolves only when an installed store app handles it, and
		// opens a search for a publisher's apps.
		Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio"));
		Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Get);
	}

	/**
	 * Reached both from the launcher's Rate us button and from KMpromoNotification when the promo
	 * notification is tapped; the event is reported before launching, so it is logged even if
	 * startActivity throws.
	 */
	static void PromoRateApp(Context context) {
		YandexMetrica.reportEvent("Launcher Rate us pressed");
		Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/0S0gBa"));
		Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Get);
	}

	/**
	 * The three share launchers open a web share page for the same fixed app link and differ only
	 * in the service.
	 */
	public static void ShareGPlusButton(Context context) {
		Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/share?url=http://goo.gl/dDdzVN"));
		Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Get);
	}
	
	public static void ShareFBButton(Context context) {
		Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=http://goo.gl/dDdzVN"));
		Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Get);
	}
	
	public static void ShareTwitterButton(Context context) {
		Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/share?url=http://goo.gl/dDdzVN"));
		Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Get);
	}
	
	/**
	 * Tests whether the key exists, not its value, so true means setFirstLaunchData has never
	 * committed a timestamp.
	 */
	public static boolean isFirstTime(Context context) {
	SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	return !sp.contains(PREF_PREFIX_KEY + "_FirstLaunch");
	}
	
	/**
	 * True until setNotificationShowed has run once; the stored boolean is never read, only
	 * whether the key exists.
	 */
	public static boolean isNotificationNotShowed(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return (!sp.contains(PREF_PREFIX_KEY + "_NotificationShowed"));
	}
	
	public static void setNotificationShowed(Context context) {
		SharedPreferences.Editor sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		sp.putBoolean(PREF_PREFIX_KEY + "_NotificationShowed", true);
	    // commit writes synchronously before returning, so a check made right after this call
	    // already sees the flag.
	    sp.commit();
	}
	

	/**
	 * Builds and posts the Rate us notification under the fixed id MID, so posting again replaces
	 * the earlier one instead of adding a second. Auto-cancel removes it when tapped, and its
	 * content intent opens KMpromoNotification in a fresh task. A NoSuchMethodError from any
	 * builder call is caught so the caller keeps running; in that case nothing is posted, yet the
	 * shown flag is still written below.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public static void showPromoNotification(Context context) {
	try {
    Notification.Builder mBuilder =
            new Notification.Builder(context)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(context.getResources().getString(R.string.text_KMpromo_RateUs))
            .setContentText(context.getResources().getString(R.string.text_KMpromo_RateUs_summary));
 // Creates an explicit intent for an Activity in your app
    Intent resultIntent = new Intent(context, KMpromoNotification.class);
    // CLEAR_TASK together with NEW_TASK makes the opened activity the only one in its task.
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing pending intent for the same
    // target and refreshes its extras.
    PendingIntent pendingIntent =
    		PendingIntent.getActivity(
    		context,
    	    0,
    	    resultIntent,
    	    PendingIntent.FLAG_UPDATE_CURRENT );
    mBuilder.setAutoCancel(true);
    mBuilder.setContentIntent(pendingIntent);
    NotificationManager mNotificationManager =
    	    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // mId allows you to update the notification later on.
    mNotificationManager.notify(MID, mBuilder.build());
	} catch (NoSuchMethodError e) {
	}
    // Placed outside the try, so the flag is set even when building the notification failed.
    setNotificationShowed(context);
}

	/**
	 * Fixed notification id; notify with the same id updates the existing notification rather than
	 * creating another.
	 */
	private static final int MID = 1324123432;

/**
 * Schedules a one-shot RTC alarm at Time.GetSystemCurrentTime() plus the delay; RTC does not wake
 * a sleeping device, so delivery can wait until it wakes. The launcher passes 1000*60*120 =
 * 7,200,000 ms, two hours. The flag is set here, at scheduling time, so the launcher's
 * isNotificationNotShowed check stops further scheduling even before the alarm fires.
 */
public static void showNotifyByAlarm(Context context, long TimeInMiliSeconds) {
	AlarmManager aManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	Intent startIntent = new Intent(context, KMpromoNotificationByAlarm.class);
	// FLAG_CANCEL_CURRENT cancels an earlier pending intent for the same activity and request code
	// 0, so an alarm left from a previous call can no longer start it.
	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	aManager.set(AlarmManager.RTC, Time.GetSystemCurrentTime() + TimeInMiliSeconds, pendingIntent);
	setNotificationShowed(context);
}

	/**
	 * True once more than an hour, 1000*60*60 = 3,600,000 ms, has passed since the stored first
	 * launch; with nothing stored, the default 0 lets any present-day clock value pass. Example:
	 * stored 10,000,000 and current 13,700,000 differ by 3,700,000, which is over the limit.
	 */
	public static boolean isTimeToShowNotify(Context context,  long currentTime) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		long time = sp.getLong(PREF_PREFIX_KEY + "_FirstLaunch", 0);
		return  (currentTime - time) > (1000*60*60); //1hour
	
	}
	
/**
 * Writes the launch time only when none is stored, so later calls keep the original timestamp that
 * isFirstTime and isTimeToShowNotify rely on.
 */
public static void setFirstLaunchData(Context context) {
	if (isFirstTime(context)) {
		SharedPreferences.Editor sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		sp.putLong(PREF_PREFIX_KEY + "_FirstLaunch", Time.GetSystemCurrentTime());
	    sp.commit();
	}
	return;
}




public static void getPlasticineWidgetsLite(Context context) {
	Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/xeT4i3"));
	Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(Get);		
}

public static void getPlaypad(Context context) {
	YandexMetrica.reportEvent("Launcher Get:ClayBee pressed");
	Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/QkK5pN"));
	Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(Get);	
}

public static void getNPC(Context context) {
	Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/9HcLfJ"));
	Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(Get);	
}

public static void getPS(Context context) {
	Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/X22x4m"));
	Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(Get);		
}

public static void getPlasticineChristmasWidgets(Context context) {
	Intent Get = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/FaciwB"));
	Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(Get);	
}

/**
 * Opens a caller-supplied address only if some activity can handle it; with no handler it does
 * nothing instead of throwing ActivityNotFoundException.
 */
public static void getFullVersion(Context context, String buylink) {

	Uri Geturi =
			Uri.parse(buylink);
	Intent Get =
			new Intent(Intent.ACTION_VIEW, Geturi);
	Get.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	if (Get.resolveActivity(context.getPackageManager()) != null)
	context.startActivity(Get);

}

/**
 * Maps an action code to a button icon: 1, 2 and 3 each pick their own drawable, and any other
 * value, such as 0 or -1, falls back to R.drawable.km.
 */
public static int getButtonResId(int action) {
	int res = R.drawable.km;
	if (action == 3) res = R.drawable.pfico;
	else 
	if (action == 2) res = R.drawable.pfarmico;
	else 
	if (action == 1) res = R.drawable.pt_ico;
	
	return res; //km otherwise
}
}
