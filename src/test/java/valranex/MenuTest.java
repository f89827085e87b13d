/*
 * Drives the menu through the emulator: key -7 or a tap at the bottom right opens it, key -5 or a
 * tap on the first row resumes the same game with its balance, and moving down then selecting ends
 * the MIDlet.
 */
package valranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void backShowsTheMenuAndPlayReturnsToTheSameGame() throws Exception {
        SlotCanvas canvas = Phone.startPlaying();
        Phone.press(-7);
        assertEquals(SlotCanvas.stateMenu, SlotCanvas.state);
        Phone.press(-5);
        assertEquals(SlotCanvas.stateMain, SlotCanvas.state);
        assertTrue(SlotCanvas.spinHeld);
        Phone.tap(canvas.width - 2, canvas.height - 2);
        assertEquals(SlotCanvas.stateMenu, SlotCanvas.state);
        // A third of the height plus 2 lies just inside the first row, PLAY.
        Phone.tap(canvas.width / 2, canvas.height / 3 + 2);
        assertEquals(SlotCanvas.stateMain, SlotCanvas.state);
        // The balance is still the starting 300, so the game was resumed rather than restarted.
        assertEquals(300, Phone.get("credits"));
    }

    @Test
    public void exitEndsTheMIDlet() throws Exception {
        Phone.startPlaying();
        Phone.press(-7);
        Phone.press(-2);
        Phone.display().keyPressed(-5);
        // Polls up to 100 times at 50 ms, five seconds, for the emulator to drop the MIDlet.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; ++i) {
            Thread.sleep(50);
        }
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
