/*
 * Runs the coin purchase from the canvas's top-right corner through the store list. An unpaid
 * result shows an alert and leaves both the balance and its stored record at 300; a paid one adds
 * the 1000-coin pack and goes back to the canvas.
 */
package valranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import org.junit.Test;
import unnamed.Store;

public class StoreTest {

    private static void buyThePack() throws Exception {
        // A tap in the top-right corner of the canvas opens the store list.
        Phone.tap(Phone.canvas.width - 2, 2);
        List store = (List) Phone.current();
        assertEquals("1000 COINS", store.getString(0));
        // Selecting the only row buys its product, as commandAction does for the implicit list.
        Phone.command(List.SELECT_COMMAND);
    }

    @Test
    public void unpaidPurchaseLeavesTheBalanceAndBackReturns() throws Exception {
        SlotCanvas canvas = Phone.startPlaying();
        buyThePack();
        assertTrue(Phone.current() instanceof Alert);
        assertEquals(300, Phone.get("credits"));
        assertEquals("300", Settings.get("jackpotcredits"));
        // The canvas is set by hand instead of waiting out the two-second alert.
        Phone.display().setCurrent(canvas);
        Phone.sync();
        Phone.tap(canvas.width - 2, 2);
        // The MIDlet's own Back command is read by reflection and sent while the store list shows.
        Phone.command((Command) Phone.get(Phone.midlet, "backCommand"));
        assertSame(canvas, Phone.current());
    }

    @Test
    public void paidPurchaseAddsThePackCoins() throws Exception {
        SlotCanvas canvas = Phone.startPlaying();
        Store.setPaid(true);
        try {
            buyThePack();
        } finally {
            // Reset in finally so later tests again get unpaid purchases.
            Store.setPaid(false);
        }
        assertSame(canvas, Phone.current());
        // 300 starting coins plus the 1000-coin pack gives 1300.
        assertEquals(1300, Phone.get("credits"));
        assertEquals("1300", Settings.get("jackpotcredits"));
    }
}
