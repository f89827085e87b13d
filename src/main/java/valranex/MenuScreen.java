/*
 * Draws a two-entry menu and turns key presses and taps into a choice. Rows start a third of the
 * way down and are a sixth of the height tall. keyPressed moves the highlighted selection with
 * wraparound, pointerReleased maps a tap to a row, and both end in select, which either switches
 * SlotCanvas back to its main state or ends the MIDlet. setSize supplies the sizes every other
 * method works from, so it has to come first.
 */
package valranex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu SlotCanvas shows while its state is stateMenu: PLAY returns to the slot view, EXIT ends
 * the MIDlet.
 */
public final class MenuScreen {

    private static String[] entries = new String[]{"PLAY", "EXIT"};
    private ValraNex owner;
    private int width;
    private int height;
    private int selection;

    MenuScreen(ValraNex owner) {
        this.owner = owner;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private int rowHeight() {
        return this.height / 6;
    }

    public final void paint(Graphics g) {
        g.setFont(Font.getDefaultFont());
        for (int i = 0; i < entries.length; ++i) {
            int y = this.height / 3 + i * rowHeight();
            if (i == this.selection) {
                g.setColor(0, 128, 0);
                g.fillRect(0, y, this.width, rowHeight());
                g.setColor(255, 255, 255);
            } else {
                g.setColor(0, 0, 0);
            }
            g.drawString(entries[i], this.width / 2, y + rowHeight() / 2 - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void keyPressed(int key) {
        switch (key) {
            case -1: {
                // Adding length - 1 instead of subtracting 1 keeps the result non-negative: from 0
                // with two entries, (0 + 1) % 2 = 1, so the selection wraps to EXIT.
                this.selection = (this.selection + entries.length - 1) % entries.length;
                break;
            }
            case -2: {
                this.selection = (this.selection + 1) % entries.length;
                break;
            }
            case -5: {
                select();
                break;
            }
        }
    }

    public final void pointerReleased(int x, int y) {
        // With height 600, rows start at y 200 and are 100 tall, so a tap at y 350 gives row 1,
        // EXIT. The y check is needed because integer division truncates toward zero: a tap at y
        // 150 would also give row 0.
        int row = (y - this.height / 3) / rowHeight();
        if (y >= this.height / 3 && row < entries.length) {
            this.selection = row;
            select();
        }
    }

    private void select() {
        if (this.selection == 0) {
            SlotCanvas.state = SlotCanvas.stateMain;
            // keyReleased cleared spinHeld on the way out; the reels run again only with it set.
            SlotCanvas.spinHeld = true;
        } else {
            // A MIDlet calling notifyDestroyed is not sent destroyApp by the platform, so it calls
            // destroyApp itself first.
            this.owner.destroyApp(true);
            this.owner.notifyDestroyed();
        }
    }
}
