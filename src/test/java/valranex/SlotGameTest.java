/*
 * Plays the slot game through the emulator and reads the canvas's private fields to check it. It
 * covers the ready overlay, a full spin whose balance outlives a restart with file-backed records,
 * scoring of preset reel frames, refusal with too few coins, pausing, and refusal of a rotated
 * screen. settle fakes the last step of a spin by writing the frames and the stop flags straight
 * into the canvas.
 */
package valranex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class SlotGameTest {

    @Test
    public void readyOverlayThenThreeHundredCoinsOnAFirstRun() throws Exception {
        SlotCanvas canvas = Phone.start();
        Phone.tap(canvas.width / 2, canvas.height / 2);
        // The overlay ignores taps until frameTicks reaches 11, about half a second at one tick
        // per 50 ms.
        assertTrue("a tap in the first half second is ignored", Phone.is("showingReady"));
        Phone.waitUntil("frameTicks", 11);
        Phone.tap(canvas.width / 2, canvas.height / 2);
        assertFalse(Phone.is("showingReady"));
        assertEquals(300, Phone.get("credits"));
    }

    @Test
    public void spinSettlesAndTheBalanceSurvivesARestart() throws Exception {
        // Deletes MicroEmulator's stored records under the home directory so this run starts from
        // the first-run balance.
        deleteTree(new File(System.getProperty("user.home"), ".microemulator"));
        Phone.startPlaying("--rms", "file");
        Phone.tapSpin();
        assertTrue(Phone.is("spinning"));
        Phone.waitForSettle();
        int matches = (Integer) Phone.get("matchCount");
        // From 300, a spin with no match leaves 200 and each match adds 150, so one match gives
        // 350 and two give 500.
        int expected = matches == 0 ? 200 : matches == 1 ? 350 : 500;
        assertEquals(expected, Phone.get("credits"));
        // A second start reads the balance back from the file records.
        Phone.start("--rms", "file");
        assertEquals(expected, Phone.get("credits"));
    }

    @Test
    public void settlingScoresThePairsInARow() throws Exception {
        Phone.startPlaying();
        // Each inner array is a row of three cells, each a multiple of 3, a symbol at rest. No row
        // has two equal cells side by side, so nothing is won and 300 drops to 200.
        settle(new int[][]{{0, 3, 0}, {3, 6, 3}, {6, 0, 6}});
        assertEquals(200, Phone.get("credits"));
        assertTrue(Phone.is("noMatch"));
        // Only the first row has an equal pair, 0 and 0, so the balance nets 150 minus 100, giving
        // 250.
        settle(new int[][]{{0, 0, 3}, {3, 6, 9}, {6, 9, 12}});
        assertEquals(250, Phone.get("credits"));
        // Two matches, with winLine 1 the index of the all-six row: 250 - 100 + 2 × 150 = 450,
        // also written to the jackpotcredits record.
        settle(new int[][]{{3, 6, 0}, {6, 6, 6}, {0, 3, 3}});
        assertEquals(2, Phone.get("matchCount"));
        assertEquals(1, Phone.get("winLine"));
        assertEquals(450, Phone.get("credits"));
        assertEquals("450", Settings.get("jackpotcredits"));
        // Cell [1][2] holds 9, the same as the cell above it, and the test expects it to move on
        // one symbol, 9 + 3 = 12.
        settle(new int[][]{{0, 3, 9}, {3, 6, 9}, {6, 0, 6}});
        assertEquals("an equal cell moves on one symbol", 12, ((int[][]) Phone.get("reelFrames"))[1][2]);
    }

    @Test
    public void outOfCoinsRefusesTheSpin() throws Exception {
        Phone.startPlaying();
        // The stored balance is set straight to 50, below the 100 a spin takes; the next spin is
        // expected to be refused.
        Settings.put("jackpotcredits", "50");
        Phone.tapSpin();
        assertFalse(Phone.is("spinning"));
        assertTrue(Phone.is("outOfCredits"));
    }

    @Test
    public void pauseHoldsTheReelsUntilResumed() throws Exception {
        SlotCanvas canvas = Phone.startPlaying();
        Phone.tapSpin();
        // The bottom-left corner is where the pause sprite is placed.
        Phone.tap(2, canvas.height - 2);
        assertTrue(Phone.is("paused"));
        assertEquals(0, ImageUtil.pauseSprite.getFrame());
        int[][] frames = copy((int[][]) Phone.get("reelFrames"));
        Thread.sleep(300);
        assertArrayEquals(frames, (int[][]) Phone.get("reelFrames"));
        Phone.tap(2, canvas.height - 2);
        assertFalse(Phone.is("paused"));
        Thread.sleep(300);
        assertFalse(java.util.Arrays.deepEquals(frames, (int[][]) Phone.get("reelFrames")));
        // Keys 42 and 35 are the standard star and pound key codes.
        Phone.press(42);
        assertTrue(Phone.is("paused"));
        Phone.press(35);
        assertFalse(Phone.is("paused"));
        // Keys -2 and -1 step the canvas's selection field, here to 2 and then back to 1.
        Phone.press(-2);
        assertEquals(2, Phone.get("selection"));
        Phone.press(-1);
        assertEquals(1, Phone.get("selection"));
    }

    @Test
    public void anotherScreenSizeIsRefusedUntilItIsBack() throws Exception {
        SlotCanvas canvas = Phone.startPlaying();
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        // Swapping width and height gives the rotated size, which differs from the size measured
        // at start.
        display.setDisplayRectangle(new Rectangle(0, 0, canvas.height, canvas.width));
        Phone.display().sizeChanged();
        assertFalse(Phone.is("orientationOk"));
        Phone.press(42);
        assertFalse("input is ignored", Phone.is("paused"));
        display.setDisplayRectangle(new Rectangle(0, 0, canvas.width, canvas.height));
        Phone.display().sizeChanged();
        Phone.press(42);
        assertTrue(Phone.is("paused"));
    }

    /** Lets the third column stop on the given rows of frames, as the last step of a spin does. */
    private static void settle(int[][] rows) throws Exception {
        // The reels run only while spinHeld is set, so clearing it keeps the refresh from acting
        // on half-written frames and flags.
        SlotCanvas.spinHeld = false;
        Phone.sync();
        int[][] frames = (int[][]) Phone.get("reelFrames");
        for (int i = 0; i < rows.length; ++i) {
            System.arraycopy(rows[i], 0, frames[i], 0, rows[i].length);
        }
        // Fresh per-column counts, column 2 as the spinning one and stopRequested together make
        // the next tick stop the third column.
        Phone.set("matchCounts", new int[3]);
        Phone.set("spinColumn", 2);
        Phone.set("stopRequested", Boolean.TRUE);
        SlotCanvas.spinHeld = true;
        // Waits at most 40 × 50 ms, two seconds, for the canvas to clear stopRequested.
        for (int i = 0; i < 40 && Phone.is("stopRequested"); ++i) {
            Thread.sleep(50);
        }
        Phone.sync();
    }

    private static int[][] copy(int[][] frames) {
        int[][] copy = new int[frames.length][];
        for (int i = 0; i < frames.length; ++i) {
            // Each row is cloned, since cloning only the outer array would leave the rows shared
            // with the live frames.
            copy[i] = (int[]) frames[i].clone();
        }
        return copy;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        for (int i = 0; children != null && i < children.length; ++i) {
            deleteTree(children[i]);
        }
        file.delete();
    }
}
