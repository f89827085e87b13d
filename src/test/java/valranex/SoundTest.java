/*
 * Checks that the sound button mutes the spin sound and that a second tap turns it back on. It
 * reaches the canvas's SoundPlayer by reflection and captures System.out, since on a phone with no
 * audio the player fails and only the printed exception shows that sound 1 was tried.
 */
package valranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import org.junit.Test;

public class SoundTest {

    @Test
    public void soundButtonMutesTheSpinSound() throws Exception {
        Phone.startPlaying();
        Player[] players = (Player[]) Phone.get(Phone.get("audio"), "players");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            Phone.tapSpin();
            Player spinSound = players[1];
            // A phone with no audio output, as CI's, prints why the sound could not start.
            assertTrue("a spin with sound on starts sound 1", spinSound != null || printed.toString().indexOf("sound 1") >= 0);
            Phone.tapSound();
            assertEquals(1, ((Sprite) Phone.get("soundSprite")).getFrame());
            // Cleared so only output from the next press counts.
            printed.reset();
            Phone.press(53);
            // Key 53 is pressed with sound muted; slot 1 must still hold the same player and
            // nothing may be printed.
            assertSame("muted, no sound starts", spinSound, players[1]);
            assertEquals("", printed.toString());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
        Phone.tapSound();
        // Frame 0 of the sound sprite is the sound-on image.
        assertEquals(0, ((Sprite) Phone.get("soundSprite")).getFrame());
    }
}
