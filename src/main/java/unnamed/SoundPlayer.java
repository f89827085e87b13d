/*
 * Plays short wave sounds from resources, keeping at most one player per sound number.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays sound n from /res/sounds/n.wav: 1 on a spin, 2 on a win.
 */
public final class SoundPlayer {

    /**
     * Indexed by sound number, so only 0 to 2 fit; a larger n throws
     * ArrayIndexOutOfBoundsException, which the catch prints.
     */
    private Player[] players = new Player[3];

    public final void play(int n) {
        try {
            if (players[n] != null) {
                // A replay closes the previous player before a fresh one takes its slot.
                players[n].close();
            }
            players[n] = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/" + n + ".wav"), "audio/x-wav");
            players[n].start();
        } catch (Exception ex) {
            System.out.println("Exception in playing sound " + n + " " + ex);
        }
    }

    public final void stop(int n) {
        try {
            if (players[n] != null) {
                players[n].stop();
            }
        } catch (Exception ex) {
            System.out.println("Exception in stopping sound " + n + " " + ex);
        }
    }
}
