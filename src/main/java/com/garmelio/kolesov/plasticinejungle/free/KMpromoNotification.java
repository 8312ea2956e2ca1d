/*
 * Opened by tapping the promo notification: runs the Rate us action, then finishes at once.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.app.Activity;
import android.os.Bundle;

public class KMpromoNotification extends Activity {
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	KMpromo.PromoRateApp(this);
	this.finish();
};	
}
