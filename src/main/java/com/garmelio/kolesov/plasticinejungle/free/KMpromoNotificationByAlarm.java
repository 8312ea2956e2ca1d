/*
 * Started by the scheduled alarm: posts the promo notification, then finishes at once.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.app.Activity;
import android.os.Bundle;

public class KMpromoNotificationByAlarm extends Activity {
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	KMpromo.showPromoNotification(this);
	this.finish();
};	
}
