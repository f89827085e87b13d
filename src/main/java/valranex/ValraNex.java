/*
 * Runs the MIDlet's life cycle and the coin-buying flow. startApp builds the display, measures the
 * screen and creates the slot canvas only on the first call, so a later call shows the same
 * canvas. The buy flow runs showStore, then requestProducts, whose answer comes back in
 * productDataReceived and fills the list; choosing a row calls Store.purchase, and
 * purchaseCompleted credits the pack or shows an alert before going back to the canvas.
 */
package valranex;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import unnamed.ProductData;
import unnamed.Purchase;
import unnamed.Store;
import unnamed.StoreListener;

/**
 * The MIDlet: starts the slot view and runs the buy flow through the store.
 */
public final class ValraNex extends MIDlet implements StoreListener, CommandListener {

    public static int ScreenNo;
    // The game's one coin pack in the store, and the coins it adds.
    private static final String packId = "coins1000";
    private static final int packCoins = 1000;
    private Display display;
    private SlotCanvas canvas;
    private List storeList;
    private Command backCommand = new Command("Back", Command.BACK, 1);
    /**
     * Starts empty; productDataReceived replaces it, and row i of the store list stands for
     * products[i].
     */
    private ProductData[] products = new ProductData[0];

    protected final void startApp() {
        if (this.canvas == null) {
            this.display = Display.getDisplay(this);
            // ScreenSize stores the full-screen size in static fields in its constructor, so it
            // must run before SlotCanvas, which sizes itself from them.
            new ScreenSize();
            this.canvas = new SlotCanvas(this);
            this.canvas.reset();
        }
        this.display.setCurrent(this.canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void goBack() {
        SlotCanvas.state = SlotCanvas.stateMenu;
    }

    /**
     * Shows the store screen; requestProducts fills it.
     */
    public final void showStore() {
        this.storeList = new List("Buy coins", List.IMPLICIT);
        this.storeList.addCommand(this.backCommand);
        this.storeList.setCommandListener(this);
        this.display.setCurrent(this.storeList);
    }

    public final void requestProducts() {
        Store.requestProductData(new String[]{packId}, this);
    }

    public final void productDataReceived(ProductData[] products) {
        this.products = products;
        for (int i = 0; i < products.length; ++i) {
            // Every row shows the pack's label, whatever product id came back.
            this.storeList.append(packCoins + " COINS", null);
        }
    }

    public final void purchaseCompleted(Purchase purchase) {
        // Both checks must hold: an unpaid result or any other product id credits nothing.
        if (purchase.paid && purchase.productId.equals(packId)) {
            this.canvas.addCredits(packCoins);
            SlotCanvas.clearPurchaseFlag();
            this.display.setCurrent(this.canvas);
        } else {
            Alert alert = new Alert("Buy coins", "The purchase was not paid.", null, AlertType.INFO);
            alert.setTimeout(2000);
            // With a next displayable given, the display returns to the canvas once the alert's
            // two-second timeout ends.
            this.display.setCurrent(alert, this.canvas);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            // The selected row's index picks the product whose id is bought.
            Store.purchase(this.products[this.storeList.getSelectedIndex()].id, this);
        } else {
            // Any other command, here only Back, returns to the canvas without buying.
            this.display.setCurrent(this.canvas);
        }
    }
}
