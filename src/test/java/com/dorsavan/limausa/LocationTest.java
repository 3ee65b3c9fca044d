/*
 * Drives the server-list dialog from the main screen. openList taps the country row and waits for
 * the dialog. rows lays the dialog's recycler view out so that its row holders exist, and rowText
 * reads one TextView from a bound row. The tests chain these three helpers to check several
 * things: the rewarded ad comes with opening the list, only two of the document's servers become
 * rows, and a pick updates the main screen and the VPN service's selected server. They also check
 * that a flag with no drawable falls back to a placeholder, and that a pick made while connected
 * stops the tunnel.
 */
package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.UIHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LocationTest extends AppTestBase {

    /**
     * The wait ends only when the latest dialog is showing and has its recycler view. The dialog
     * is then read again, and the short idle lets queued work run before the caller reads rows.
     */
    static Dialog openList(MainActivity main) {
        main.findViewById(R.id.layout_country).performClick();
        runUntil("server list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv) != null);
        Dialog list = ShadowDialog.getLatestDialog();
        idle(100);
        return list;
    }

    static RecyclerView rows(Dialog list) {
        RecyclerView rv = list.findViewById(R.id.rv);
        // A RecyclerView binds no holders until it is measured and laid out. A measure spec of 0
        // means unspecified, and a 1000 by 2000 pixel layout leaves room for every row, so
        // findViewHolderForAdapterPosition returns a holder for each of the rows here.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    static String rowText(RecyclerView rv, int position, int id) {
        // Throws a NullPointerException when the position has no holder, so the list must first go
        // through rows.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int drawableOf(ImageView view) {
        // Gives the resource id that the shown bitmap was decoded from. It only works when the
        // ImageView holds a BitmapDrawable.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void theRewardedAdLeadsToTheListAndAPickShowsOnTheMainScreen() {
        MainActivity main = startMainScreen();
        Dialog list = openList(main);
        runUntil("rewarded ad shown", () -> requested("POST adlogs.backend-one.example/adshowed ads/rewarded"));
        // The country row stays disabled while the list is open, and the pick further down
        // re-enables it.
        assertTrue(!main.findViewById(R.id.layout_country).isEnabled());

        RecyclerView rv = rows(list);
        // the ad server is not a row
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows are labelled with a 1-based "#n - " prefix before the country name.
        assertEquals("#1 - Germany", rowText(rv, 0, R.id.location_view));
        assertEquals("#2 - United States", rowText(rv, 1, R.id.location_view));
        assertEquals(R.drawable.united_states, drawableOf(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.country_flag)));

        // Clicking the second row closes the list, re-enables the country row, copies the name and
        // flag to the main screen, and stores the row's id "2" in MainActivity.Server_ID.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        assertTrue(!list.isShowing());
        assertTrue(main.findViewById(R.id.layout_country).isEnabled());
        assertEquals("United States", ((TextView) main.findViewById(R.id.txtCountry)).getText().toString());
        assertEquals(R.drawable.united_states, drawableOf(main.findViewById(R.id.imgFlag)));
        assertEquals("2", MainActivity.Server_ID);

        // Connecting afterwards must use the stored id as the service's selected server.
        connect(main);
        assertEquals("2", VpnServiceImpl.selectedServer.getId());
    }

    @Test
    public void aFlagWithoutDrawableShowsThePlaceholderAndTheCloseButtonCloses() {
        // Removing the rewarded entry lets the list open without the rewarded ad.
        config().remove("rewarded");
        // The first server gets a flag name with no matching drawable, so its row must show f_0
        // instead.
        backend.Backend.data.getAsJsonObject("document").getAsJsonArray("servers").get(0).getAsJsonObject().addProperty("flag", "atlantis");
        Dialog list = openList(startMainScreen());
        RecyclerView rv = rows(list);
        assertEquals(R.drawable.f_0, drawableOf(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.country_flag)));
        // The back view in the dialog's header closes the list without a pick.
        list.findViewById(R.id.ic_back_tv).performClick();
        assertTrue(!list.isShowing());
    }

    @Test
    public void aRewardedAdThatFailsStillOpensTheList() {
        MainActivity main = startMainScreen();
        // With no active network the rewarded ad cannot load. The test only needs the failure to
        // be logged for the rewarded unit after the list has been opened.
        connectivity().setActiveNetworkInfo(null);
        openList(main);
        runUntil("ad failure log", () -> requested("POST adlogs.backend-one.example/adfailed ads/rewarded"));
    }

    @Test
    public void aPickWhileConnectedStopsTheTunnel() {
        config().remove("rewarded");
        config().remove("acunit");
        MainActivity main = startMainScreen();
        connect(main);
        Dialog list = openList(main);
        // A pick made while connected must clear UIHelper.connected, show the not-connected title
        // and leave the service in state 4329.
        rows(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        assertTrue(!UIHelper.connected);
        assertEquals(app().getString(R.string.notconnected), ((TextView) main.findViewById(R.id.txtTitleStatus)).getText().toString());
        assertEquals(4329, VpnServiceImpl.getCurrentState());
    }
}
