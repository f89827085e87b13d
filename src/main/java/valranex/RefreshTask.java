package valranex;

import java.util.TimerTask;

/**
 * Scheduled every 50 ms by SlotCanvas; the repaint drives the animation.
 */
public final class RefreshTask extends TimerTask {

    private SlotCanvas canvas;

    RefreshTask(SlotCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // repaint only queues a paint, and the paint runs later on the UI thread.
        this.canvas.repaint();
    }
}
