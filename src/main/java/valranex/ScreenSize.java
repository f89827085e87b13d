package valranex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Measures the full-screen size once, at start; SlotCanvas sizes itself from it and compares the
 * live size to it in sizeChanged.
 */
public final class ScreenSize extends Canvas {

    public static int width;
    public static int height;

    ScreenSize() {
        // Full-screen mode is set before measuring, so the stored size is the full-screen one.
        setFullScreenMode(true);
        width = getWidth();
        // Only the static fields matter; the instance is never used.
        height = getHeight();
    }

    protected final void paint(Graphics g) {
    }
}
