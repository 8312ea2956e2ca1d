/*
 * Drives LWPLauncherActivity under Robolectric and checks what each action starts, shows,
 * schedules or logs, reading intents, toasts, alarms, notifications and log lines from the
 * shadows. launch builds a fresh activity, next pops the next started intent, and handle registers
 * a resolver, which governs whether the launcher can open a page or the chooser. Tests that care
 * about a later action first pop the preview intent that a first start opens.
 */
package com.garmelio.kolesov.plasticinejungle.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LWPLauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private LWPLauncherActivity launch() {
        // setup takes the activity through create, start and resume on to visible, so all
        // launch-time work has run when it returns.
        return Robolectric.buildActivity(LWPLauncherActivity.class).setup().get();
    }

    private Intent next() {
        // Pops the application's queue of started intents in order, whichever component started
        // them; null when the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Registers an app that opens intents like this one. */
    private void handle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "com.example.handler.Main";
        // Makes the package manager resolve intents matching this one to a made-up handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void firstStartOpensPreviewWithToastAndSecondStartOpensNothing() {
        // The first launch starts the live-wallpaper preview for this service and shows the
        // press-set toast; a second launch in the same test starts nothing and shows no new toast.
        launch();
        Intent preview = next();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app, PlasticineJungle.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(app.getString(R.string.lwp_launcher_pressset), ShadowToast.getTextOfLatestToast());

        launch();
        assertNull(next());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPreviewActivityTheChooserOpensWithToastNamingTheApp() {
        // With checkActivities on, an intent that no activity resolves fails to start, so only the
        // chooser, registered by handle, can open.
        shadowOf(app).checkActivities(true);
        handle(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        launch();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, next().getAction());
        // The toast uses a custom view; its text is the choose-text string, a space, then the
        // app's name.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.getString(R.string.lwp_launcher_ToastChooseText) + " Plasticine Jungle Free",
                text.getText().toString());
    }

    @Test
    public void setButtonOpensPreviewUntilTheWallpaperIsCurrentThenCloses() throws Exception {
        ActivityController<LWPLauncherActivity> launcher =
                Robolectric.buildActivity(LWPLauncherActivity.class).setup();
        // Pops the first-start preview so that the click's own intent comes next.
        next();
        Button set = launcher.get().findViewById(R.id.buttonSetLWP);
        assertEquals(app.getString(R.string.lwp_launcher_setuplwp), set.getText().toString());
        set.performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next().getAction());

        // With the permission granted, the wallpaper manager's shadow records PlasticineJungle as
        // the current wallpaper.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, PlasticineJungle.class));
        // Pause and resume make the launcher look again, and the button turns into a close button
        // that starts nothing and finishes the activity.
        launcher.pause().resume();
        assertEquals(app.getString(R.string.lwp_launcher_OkClose), set.getText().toString());
        set.performClick();
        assertNull(next());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void buyFullOpensItsPageOnlyWhereAnAppCanOpenIt() {
        LWPLauncherActivity launcher = launch();
        next();
        // No handler is registered yet, so the click starts nothing; after handle registers one,
        // the same click opens the page.
        launcher.findViewById(R.id.buttonBuyFull).performClick();
        assertNull(next());

        // The page address embeds the package name, so it follows the application ID.
        Uri page = Uri.parse("http://apps.example/kmapps/" + app.getPackageName() + ".launcher.html");
        handle(new Intent(Intent.ACTION_VIEW, page));
        launcher.findViewById(R.id.buttonBuyFull).performClick();
        assertEquals(page, next().getData());
    }

    @Test
    public void shareFollowRateAndPromoButtonsOpenTheirPages() {
        LWPLauncherActivity launcher = launch();
        next();
        // buttons and pages are parallel arrays: the click at index i must start ACTION_VIEW with
        // pages[i].
        int[] buttons = {R.id.ButtonShareGooglePlus, R.id.buttonShareFacebook, R.id.buttonShareTwitter,
                R.id.buttonRateUs, R.id.buttonMoreApps, R.id.imageButtonFollowGPlus,
                R.id.imageButtonFollowFB, R.id.imageButtonFollowTwitter, R.id.PlayPadPromoButton};
        String[] pages = {"https://plus.google.com/share?url=http://goo.gl/dDdzVN",
                "https://www.facebook.com/sharer/sharer.php?u=http://goo.gl/dDdzVN",
                "http://www.twitter.com/share?url=http://goo.gl/dDdzVN", "http://goo.gl/0S0gBa",
                "https://studio.example/", "https://plus.google.com/communities/113692454130902587385",
                "https://www.facebook.com/ExampleStudio", "https://twitter.com/ExampleStudio",
                "http://goo.gl/QkK5pN"};
        for (int i = 0; i < buttons.length; i++) {
            launcher.findViewById(buttons[i]).performClick();
            Intent page = next();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }

        launcher.findViewById(R.id.buttonShareWithFriends).performClick();
        // Share-with-friends goes through a chooser titled with ShareType, wrapping an ACTION_SEND
        // whose subject is the app's name and whose text is the share link.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.ShareType), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Plasticine Jungle Free", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://goo.gl/dDdzVN", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "mcc250")
    public void inRussiaTheBannerAsksForAnAd() {
        launch();
        // Idling runs the work posted to the main looper, so the request's log line exists before
        // the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("KM").toString(), logs("KM").stream().anyMatch(m -> m.startsWith("AdRequestError")));
    }

    @Test
    public void elsewhereTheBannerIsLeftAlone() {
        launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logs("KM").stream().anyMatch(m -> m.startsWith("AdRequestError")));
    }

    @Test
    public void firstCreateSchedulesTheRateUsNotificationOnceTwoHoursAhead() throws Exception {
        // before and after bracket the launch, so the RTC trigger time must lie two hours (7200000
        // ms) after the moment of scheduling, in wall-clock milliseconds.
        long before = System.currentTimeMillis();
        launch();
        long after = System.currentTimeMillis();
        next();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 7200000 && alarm.triggerAtTime <= after + 7200000);
        launch();
        // A second launch leaves the same single alarm, so it is scheduled only on the first
        // create.
        assertEquals(Collections.singletonList(alarm), alarms.getScheduledAlarms());

        // The chain under test: the alarm starts KMpromoNotificationByAlarm, whose setup posts one
        // rate-us notification; tapping it opens KMpromoNotification, which starts the rate page
        // and finishes.
        alarms.fireAlarm(alarm);
        Intent fired = next();
        assertEquals(KMpromoNotificationByAlarm.class.getName(), fired.getComponent().getClassName());
        Robolectric.buildActivity(KMpromoNotificationByAlarm.class, fired).setup();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.text_KMpromo_RateUs),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        posted.get(0).contentIntent.send();
        Intent tap = next();
        assertEquals(KMpromoNotification.class.getName(), tap.getComponent().getClassName());
        ActivityController<KMpromoNotification> promo = Robolectric.buildActivity(KMpromoNotification.class, tap).setup();
        assertEquals("http://goo.gl/0S0gBa", next().getDataString());
        assertTrue(promo.get().isFinishing());
    }

    @Test
    public void launcherEventsReachYandexMetrica() {
        launch().findViewById(R.id.buttonSettings).performClick();
        List<String> events = logs("AppMetrica");
        // Show comes from the launch and Settings from the click; containsAll ignores order and
        // any other log lines.
        assertTrue(events.toString(), events.containsAll(List.of("Event: Launcher Show activity",
                "Event: Launcher Setup pressed", "Event: Launcher Settings pressed")));
    }
}
