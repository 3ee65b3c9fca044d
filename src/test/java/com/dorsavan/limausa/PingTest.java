/*
 * Checks the ping button of the server list. Each row's ping text starts empty and is filled in
 * row by row, with -1 for a host that cannot be reached. In test mode, the selected server is
 * measured through a test tunnel instead: the result depends on whether anything listens at the
 * server port of the tried address, and picks are ignored until the list is closed.
 */
package com.dorsavan.limausa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavan.limausa.Activity.MainActivity;
import com.dorsavan.limausa.Application.VpnServiceImpl;
import com.dorsavan.limausa.Helper.Configs;

import org.junit.Test;

import backend.Backend;

public class PingTest extends AppTestBase {

    /**
     * Lays the list out again before each read, so that the row has a holder showing its latest
     * bound text.
     */
    private static String ping(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return LocationTest.rowText(rv, position, R.id.txtPing);
    }

    @Test
    public void thePingButtonPingsEachServerInTurnAndShowsMinusOneForAnUnreachableHost() {
        config().remove("rewarded");
        // The second server's ip is a name in the reserved .invalid domain, which never resolves,
        // so its ping must end as -1.
        Backend.data.getAsJsonObject("document").getAsJsonArray("servers").get(1).getAsJsonObject().addProperty("ip", "nowhere.invalid");
        Dialog list = LocationTest.openList(startMainScreen());
        RecyclerView rv = LocationTest.rows(list);
        // The ping text is empty until the button is pressed. The wait ends once the second row,
        // which is pinged after the first, shows text.
        assertEquals("", ping(rv, 0));

        list.findViewById(R.id.btnPing).performClick();
        runUntil("both pinged", () -> !ping(rv, 1).isEmpty());
        assertTrue(ping(rv, 0), Integer.parseInt(ping(rv, 0)) >= 1);
        assertEquals("-1", ping(rv, 1));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void inTestModeTheSelectedServerIsMeasuredThroughATestTunnel() {
        config().remove("rewarded");
        MainActivity main = startMainScreen();
        // Test mode is switched on only after the main screen has started.
        Configs.getInstance().setTestModeOn(true);

        // 127.0.0.2 has nothing listening on the server port
        Dialog list = LocationTest.openList(main);
        RecyclerView rv = LocationTest.rows(list);
        // A pick closes the list, so the list is opened again to ping the picked server.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        list = LocationTest.openList(main);
        RecyclerView second = LocationTest.rows(list);
        list.findViewById(R.id.btnPing).performClick();
        runUntil("measured", () -> !ping(second, 1).isEmpty());
        assertEquals("-1", ping(second, 1));
        // The service reports test mode while the measurement runs.
        assertTrue(VpnServiceImpl.isTestMode);
        // picks are ignored while the test runs
        second.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(list.isShowing());

        // the backend listens on 127.0.0.1 at the server port
        list.findViewById(R.id.ic_back_tv).performClick();
        idle(100);
        // Closing the list ends test mode.
        assertTrue(!VpnServiceImpl.isTestMode);
        list = LocationTest.openList(main);
        // Picking the first server and reopening makes the next measurement go through the address
        // where the backend listens, so it must give at least 1.
        LocationTest.rows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        list = LocationTest.openList(main);
        RecyclerView third = LocationTest.rows(list);
        list.findViewById(R.id.btnPing).performClick();
        runUntil("measured", () -> !ping(third, 0).isEmpty());
        assertTrue(ping(third, 0), Integer.parseInt(ping(third, 0)) >= 1);
    }
}
