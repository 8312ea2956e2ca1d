/*
 * Launcher screen for the live wallpaper. It wires buttons to wallpaper setup, settings, purchase,
 * sharing, following and promotion actions; most of them log a Yandex Metrica event and then start
 * an activity, either directly or through KMpromo. onCreate also loads the first featured app into
 * a hidden panel and requests a banner ad only when KMApplication.isRU() is true. It opens the
 * wallpaper setup on the very first start and gives KMpromo the first launch time and the two-hour
 * notification alarm. onResume relabels the setup button, because the wallpaper may have changed
 * while the user was away.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

public class LWPLauncherActivity extends Activity {
	private Handler mHandler;
    @Override
    public void onPause() {
    	// Manual session pause and resume calls are made only below API level 14, the level that
    	// added application-wide activity lifecycle callbacks.
    	if (Build.VERSION.SDK_INT < 14) {
    		YandexMetrica.pauseSession(this);
    	}
        super.onPause();
    }   
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    

    
    @Override
    protected void onResume() {
    	// Runs on every resume, including the return from the wallpaper picker, so the button
    	// switches to the close label once this app's wallpaper is active.
    	UpdateSetupButton();
    	super.onResume();
    	if (Build.VERSION.SDK_INT < 14) {
    		YandexMetrica.resumeSession(this);
    	}
    	
    	// Reported on each resume, not only on first display, so coming back from any opened page
    	// counts again.
    	YandexMetrica.reportEvent("Launcher Show activity");

    }
    
    private boolean CheckCurrentLiveWallpaperOK() {
    	
        // getWallpaperInfo returns null while a static image rather than a live wallpaper is set,
        // which counts as not set up.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(getApplicationContext()).getWallpaperInfo();
        if (wallpaperInfo == null)
            return false;

        // Matches on package only, so any wallpaper service from this app counts as set.
        if (wallpaperInfo.getPackageName().equals(getPackageName()))
            return true;

        return false;
    }

    /**
     * Uses the same check as setUpLWP, so the label matches what a tap will do: close the screen
     * or open the wallpaper setup.
     */
    private void UpdateSetupButton() {
    	Button buttonSETUPLWP = (Button) findViewById(R.id.buttonSetLWP);
    	if (!CheckCurrentLiveWallpaperOK())
    		buttonSETUPLWP.setText(getResources().getString(R.string.lwp_launcher_setuplwp));
    	else {
    		buttonSETUPLWP.setText(getResources().getString(R.string.lwp_launcher_OkClose));

    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lwplauncher2);
		mHandler = new Handler();

		LinearLayout layoutFeaturedApps = (LinearLayout) findViewById(R.id.FeaturedApps);		
		// The featured apps panel stays hidden until the helper reports at least one app.
		layoutFeaturedApps.setVisibility(View.GONE);
		
		mFeatListHelper = new KM_FeaturedAppsLoadHelper(this);
		
		
		// Attached before getFeaturedAppsList is called, so that a result delivered for that
		// request reaches this listener.
		mFeatListHelper.setAppDetailsDoneListener(new KM_FeaturedAppsLoadHelper.AppDetailsDoneListener() {
			@Override
			public void onAppDetailsDoneEvent() {
				// An empty list leaves the panel hidden; otherwise only the entry at index 0 is
				// shown, filled into the icon, name and container views.
				if (mFeatListHelper.getNumOfFeaturedApps() < 1) return;
				ImageView iv = (ImageView) findViewById(R.id.featuredApp1ICO);
				TextView tv = (TextView) findViewById(R.id.featuredApp1Name);
				LinearLayout layoutFeaturedApps = (LinearLayout) findViewById(R.id.FeaturedApps);		
				layoutFeaturedApps.setVisibility(View.VISIBLE);
				LinearLayout l = (LinearLayout)findViewById(R.id.API14_10);
				Bundle appList = mFeatListHelper.getFeaturedApp(0);
				mFeatListHelper.updateFeaturedApp(appList, iv, tv, l);
				
			}
			
		});
		mFeatListHelper.getFeaturedAppsList();
		
		
		
		// The banner is configured and requested only when KMApplication.isRU() is true; otherwise
		// mAdView stays null and the ad view is left untouched.
		if (((KMApplication)getApplication()).isRU()) {
		    mAdView = (AdView) findViewById(R.id.LauncherActivityAds);
			mAdView.setBlockId(BLOCK_ID);
		    mAdView.setAdSize(AdSize.BANNER_320x50);
		    
		    final AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {

				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(AdRequestError error) {
					super.onAdFailedToLoad(error);
					// A failed load is only logged under tag KM; no retry is made.
					Log.d("KM", error + "");
				}
			});
			 
			mAdView.loadAd(adRequest);		    
		}
		
		Button buttonSetLWP = (Button) findViewById(R.id.buttonSetLWP);
		Button buttonBuyFull = (Button) findViewById(R.id.buttonBuyFull);
		Button buttonSettings = (Button) findViewById(R.id.buttonSettings);
		ImageButton ButtonShareGPlus = (ImageButton) findViewById(R.id.ButtonShareGooglePlus);
		ImageButton buttonShareFacebook = (ImageButton) findViewById(R.id.buttonShareFacebook);
		ImageButton buttonShareTwitter  = (ImageButton) findViewById(R.id.buttonShareTwitter);
		ImageButton buttonRateUs  = (ImageButton) findViewById(R.id.buttonRateUs);
		ImageButton buttonShareWithFriends = (ImageButton) findViewById(R.id.buttonShareWithFriends);
		LinearLayout buttonMoreApps = (LinearLayout) findViewById(R.id.buttonMoreApps);
		ImageButton imageButtonFollowGPlus = (ImageButton) findViewById(R.id.imageButtonFollowGPlus);
		ImageButton imageButtonFollowFacebook = (ImageButton) findViewById(R.id.imageButtonFollowFB);
		ImageButton imageButtonFollowTwitter = (ImageButton) findViewById(R.id.imageButtonFollowTwitter);
		LinearLayout layoutPlayPadBtn = (LinearLayout) findViewById(R.id.PlayPadPromoButton);
		Button buttonRetryCL = (Button)findViewById(R.id.buttonRetryCheckLicense);

		// Each listener only forwards to a private method below, which logs its event and starts
		// the matching action.
		buttonSetLWP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setUpLWP();
			}
		});
		
		buttonBuyFull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BuyFull();
			}
		});
		
		buttonSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingsLWP();
			}
		});
		
		ButtonShareGPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareGooglePlus();
			}
		});
		
		buttonShareFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareFB();
			}
		});
		
		buttonShareTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareTwitter();
			}
		});

		buttonRateUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RateUS();
			}
		});
		
		buttonShareWithFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ShareWithFriends();
			}
		});

		buttonMoreApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MoreApps();
			}
		});
		
		imageButtonFollowGPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FollowGooglePlus();
			}
		});
		
		imageButtonFollowFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FollowFacebook();
			}
		});
		
		imageButtonFollowTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FollowTwitter();
			}
		});
		
		layoutPlayPadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPlayPad();
			}
		});
		
		
		// First-start detection uses its own preferences file, separate from KMpromo's. FirstStart
		// defaults to false and is then written as true, and the wallpaper setup opens only when
		// that write succeeds.
		try {
			SharedPreferences activityPrefs;
			activityPrefs = getSharedPreferences("PlasticineJungleSettingsFreeLWPLauncher", MODE_PRIVATE);
			// getBoolean throws ClassCastException if FirstStart was stored with another type; the
			// catch then skips the whole first-start step.
			boolean firstStart = activityPrefs.getBoolean("FirstStart", false);
			if (firstStart == false) {
				SharedPreferences.Editor editor = activityPrefs.edit();
			    editor.putBoolean("FirstStart", true);
			    if (editor.commit())
			    	setUpLWP();
		    }
		}  catch( ClassCastException e ) {};
		// Stores the first launch time only if KMpromo has none yet, so repeat launches keep the
		// original value.
		KMpromo.setFirstLaunchData(this);
		
    	// KMpromo.showNotifyByAlarm marks the notification as shown when it schedules, so once
    	// this has run, later launches skip it; 1000*60*120 = 7,200,000 ms.
    	if (KMpromo.isNotificationNotShowed(this))
    		KMpromo.showNotifyByAlarm(this, 1000*60*120); //Show notify by alarm in 2 hours
		

	}
	private KM_FeaturedAppsLoadHelper mFeatListHelper;

	/**
	 * Ad unit id handed to setBlockId for the launcher banner.
	 */
	private static final String BLOCK_ID = "YOUR_AD_BLOCK_ID";
	private AdView mAdView;


	protected void getPlayPad() {
		YandexMetrica.reportEvent("Launcher Get:ClayBee pressed");
		KMpromo.getPlaypad(this);
	}

	private void SettingsLWP() {
		startActivity (new Intent(this, com.garmelio.kolesov.plasticinejungle.free.PlasticineJungleSettings.class));
		YandexMetrica.reportEvent("Launcher Settings pressed");
	}

	/**
	 * Passes the application context, which depends on the NEW_TASK flag that
	 * KMpromo.getFullVersion adds. The address is a base URL followed by this package name and
	 * .launcher.html, and nothing opens if no app can show it.
	 */
	private void BuyFull() {
		YandexMetrica.reportEvent("Buy full pressed", "{\"Source\":\"LauncherActivity\"}");
		KMpromo.getFullVersion(this.getApplicationContext(), "http://apps.example/kmapps/"+getPackageName()+".launcher.html");
	}
	
	private void RateUS() {
		YandexMetrica.reportEvent("Launcher Rate us pressed");
		KMpromo.PromoRateApp(this);
	}
	
	/**
	 * Started from this Activity, so no NEW_TASK flag is needed here, unlike the KMpromo launchers
	 * that may receive another context.
	 */
	private void MoreApps() {
		YandexMetrica.reportEvent("Launcher MoreApps pressed");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/")));	
	}

	private void ShareGooglePlus() {
		KMpromo.ShareGPlusButton(this);
		YandexMetrica.reportEvent("Launcher Share:GP pressed");
	}
	
	private void ShareFB() {
		KMpromo.ShareFBButton(this);
		YandexMetrica.reportEvent("Launcher Share:FB pressed");
	}
	
	private void ShareTwitter()  {
		KMpromo.ShareTwitterButton(this);
		YandexMetrica.reportEvent("Launcher Share:TR pressed");
	}
	
	/**
	 * Opens the system chooser for a plain-text send that carries the app name as subject and a
	 * fixed link as text; the chooser title comes from R.string.ShareType.
	 */
	private void ShareWithFriends() {
		YandexMetrica.reportEvent("Launcher Share:Friends pressed");
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// Asks that the chosen share activity be cleared from the task when the task is reset from
		// the home screen.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, "http://goo.gl/dDdzVN");
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.ShareType)));
	}
	
	private void FollowGooglePlus() {
		YandexMetrica.reportEvent("Launcher Follow:GP pressed");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/communities/113692454130902587385")));		
	}
	
	private void FollowFacebook() {
		YandexMetrica.reportEvent("Launcher Follow:FB pressed");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio")));		
	}
	
	private void FollowTwitter() {
		YandexMetrica.reportEvent("Launcher Follow:Tr pressed");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleStudio")));
		
	}
	
	
	/**
	 * If this app's wallpaper is already active, the button acts as OK and closes the screen.
	 * Otherwise it first tries the direct preview of PlasticineJungle through
	 * ACTION_CHANGE_LIVE_WALLPAPER. If no activity handles that, it falls back to the general live
	 * wallpaper chooser with a custom toast naming the app; if neither exists, nothing is shown.
	 */
	private void setUpLWP() {
		if (CheckCurrentLiveWallpaperOK()) {
			YandexMetrica.reportEvent("Launcher OK pressed");
			finish();
			return;
		} else
			YandexMetrica.reportEvent("Launcher Setup pressed");
        try {
                ComponentName cn = new ComponentName(this,PlasticineJungle.class);
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
                startActivity(intent);
                // Shown after startActivity returns, so the long toast appears over the newly
                // started preview.
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.lwp_launcher_pressset), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

        }  catch (ActivityNotFoundException e)  {
    		Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
    		try {
                    startActivityForResult(intent,0);
                    // The hint is followed by a space and the app name, because in the general
                    // chooser the user must find this app in the full list.
                    String str = getResources().getString(R.string.lwp_launcher_ToastChooseText) + " " + getResources().getString(R.string.app_name);
                    
                    final int xOffset = 0;
                    final int yOffset = 0;
                    
                    // Inflate the layout to be used as toast view
                    View layout = getLayoutInflater().inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout_root));
                    ((TextView) layout.findViewById(R.id.text)).setText(str);		
                    // Built by hand so it can use the inflated toast layout instead of the default
                    // text view; it is centered vertically with zero offsets.
                    final Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, xOffset, yOffset);
                    
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    
                    toast.show();

    		}
    		catch (ActivityNotFoundException e1) {
    		}
    }

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}


}
