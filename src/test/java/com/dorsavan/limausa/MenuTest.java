/*
 * Exercises the main screen's menu-side features. These are the share dialog and its two links,
 * the drawer items, the forced-update prompt on the main, connected and disconnected screens, the
 * default links used when the config reading stops early, and the double-back exit. Each check
 * either clicks a view or calls onNavigationItemSelected directly. It then inspects the next
 * Intent the activity started or the latest dialog. nextStarted consumes Intents, so each click's
 * Intent must be read before the next click.
 */
package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dorsavan.limausa.Activity.ConnectedActivity;
import com.dorsavan.limausa.Activity.DisconnectActivity;
import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Dialog.DownloadDialog;
import com.dorsavan.limausa.Dialog.ShareDialog;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share, the drawer, update prompts and the double back. */
public class MenuTest extends AppTestBase {

    /**
     * Idles first so the click's startActivity has run. getNextStartedActivity removes the Intent
     * it returns, so repeated calls return further Intents, or null once none is left.
     */
    private static Intent nextStarted(MainActivity main) {
        idle(100);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String sharedText(Intent chooser) {
        // Fails unless the Intent is a chooser. The shared text sits on the Intent wrapped in
        // EXTRA_INTENT, not on the chooser itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Lets the drawer's slide finish: Robolectric draws no frames, which would step it. */
    private static void settle(DrawerLayout drawer) {
        // Twenty rounds of 50 ms, each followed by computeScroll, give the slide about 1000 ms of
        // idled time to finish.
        for (int i = 0; i < 20; i++) {
            idle(50);
            drawer.computeScroll();
        }
    }

    @Test
    public void shareOffersTheStoreLinkAndTheDirectLink() {
        MainActivity main = startMainScreen();
        main.findViewById(R.id.imgShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.gplay).performClick();
        // The store button shares the store page and closes the share dialog.
        assertEquals("Try this free VPN: http://play.google.com/store/apps/details?id=com.dorsavan.limausa", sharedText(nextStarted(main)));
        assertFalse(share.isShowing());

        // The first pick closed the dialog, so share is tapped again and the latest dialog is the
        // new one.
        main.findViewById(R.id.imgShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.direct).performClick();
        assertEquals("Try this free VPN: http://dl.backend-one.example/usa.apk", sharedText(nextStarted(main)));
    }

    @Test
    public void theDrawerOpensAndEachItemDoesItsPart() {
        MainActivity main = startMainScreen();
        DrawerLayout drawer = main.findViewById(R.id.main_activity);
        // Tapping this view opens the drawer, not the share dialog, and settle is needed before
        // isDrawerOpen reports it.
        main.findViewById(R.id.share_us_tv).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // With the unchanged config, the update item stays hidden. The forced-update test checks
        // that it becomes visible.
        assertFalse(nav.getMenu().findItem(R.id.nav_update).isVisible());

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_privacy));
        assertEquals("http://www.backend-one.example/privacy", nextStarted(main).getDataString());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact_us));
        Intent contact = nextStarted(main);
        // Contact goes out as ACTION_SENDTO with a bare mailto: address.
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:", contact.getDataString());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Rate shows an alert with the rd_message text. By the following settle, the drawer has
        // closed.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        assertEquals(app().getString(R.string.rd_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void aNewerVersionPromptsForTheUpdateOnEveryScreen() {
        // A large versioncode together with isforceupdate set to 1 makes the main screen show a
        // DownloadDialog. That dialog has no close button and cannot be cancelled.
        config().addProperty("versioncode", 402823562);
        config().addProperty("isforceupdate", 1);
        // The link key ends in Build.CPU_ABI, so it matches the key for the device that runs the
        // test.
        config().addProperty("updatelink_" + android.os.Build.CPU_ABI, "http://dl.backend-one.example/usa-new.apk");
        MainActivity main = startMainScreen();
        // The update dialog need not be the latest one shown, so it is found by type among all the
        // shown dialogs.
        Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadDialog).findFirst().get();
        assertTrue(update.isShowing());
        assertEquals(View.GONE, update.findViewById(R.id.imgClose).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_update).isVisible());

        // The direct button opens the ABI's update link and finishes the main screen. The store
        // button then still opens the store page.
        update.findViewById(R.id.direct).performClick();
        assertEquals("http://dl.backend-one.example/usa-new.apk", nextStarted(main).getDataString());
        assertTrue(main.isFinishing());
        update.findViewById(R.id.gplay).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.dorsavan.limausa", nextStarted(main).getDataString());

        // The download icon keeps the ordinary download link, even with an update pending.
        main.findViewById(R.id.imgDownload).performClick();
        assertEquals("http://dl.backend-one.example/usa.apk", nextStarted(main).getDataString());

        // The connected and disconnected screens show the update view as well. On the connected
        // screen, the share view is hidden while the update view is visible.
        ConnectedActivity connected = Robolectric.buildActivity(ConnectedActivity.class).setup().get();
        assertEquals(View.VISIBLE, connected.findViewById(R.id.viewUpdate).getVisibility());
        assertEquals(View.GONE, connected.findViewById(R.id.viewShare).getVisibility());
        DisconnectActivity disconnected = Robolectric.buildActivity(DisconnectActivity.class).setup().get();
        assertEquals(View.VISIBLE, disconnected.findViewById(R.id.viewUpdate).getVisibility());
        disconnected.findViewById(R.id.directup).performClick();
        // the update link, then (falling through) the store page; the latest comes first
        assertEquals("http://play.google.com/store/apps/details?id=com.dorsavan.limausa", shadowOf(disconnected).getNextStartedActivity().getDataString());
        assertEquals("http://dl.backend-one.example/usa-new.apk", shadowOf(disconnected).getNextStartedActivity().getDataString());
    }

    @Test
    public void linksTheConfigLeavesUnsetFallBackToTheDefaultAddresses() {
        // a key of the wrong type ends the config's reading before any link is set
        config().addProperty("isforceupdate", "yes");
        // Because of the wrong-typed key, share, the download icon and the update menu item all
        // fall back to the built-in addresses.
        MainActivity main = startMainScreen();
        main.findViewById(R.id.imgShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.direct).performClick();
        assertEquals("Try this free VPN: http://203.0.113.10/dl/usa.apk", sharedText(nextStarted(main)));
        main.findViewById(R.id.imgDownload).performClick();
        assertEquals("http://203.0.113.10/dl/usa.apk", nextStarted(main).getDataString());
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_update));
        assertEquals("http://203.0.113.10/usa9.html", nextStarted(main).getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first press only shows the double-back toast.
        MainActivity main = startMainScreen();
        main.onBackPressed();
        assertEquals(app().getString(R.string.double_back_btn), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2100 ms the window has passed, so this press only warns again.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1000);
        // This press comes 1000 ms after the previous one, inside the window, so the activity
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
