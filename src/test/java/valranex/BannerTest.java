/*
 * Checks that a tap on the bottom strip of the canvas pauses the game and that key -5 then makes
 * the emulator report both ad addresses. The listener collects the text of every message
 * MicroEmulator shows, and the test looks for each address in it.
 */
package valranex;

import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class BannerTest {

    @Test
    public void bannerTapPausesAndOpensTheAdAddress() throws Exception {
        final Vector messages = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
        SlotCanvas canvas = Phone.startPlaying();
        Phone.tap(canvas.width / 2, canvas.height - 2);
        assertTrue(Phone.is("paused"));
        Phone.press(-5);
        // Leaves time for the messages to arrive before they are read.
        Thread.sleep(300);
        assertTrue(messages.toString(), messages.toString().indexOf(AdBanner.adUrl) >= 0);
        assertTrue(messages.toString(), messages.toString().indexOf(AdBanner.linkUrl) >= 0);
    }
}
