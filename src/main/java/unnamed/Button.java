package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import valranex.ImageUtil;
import valranex.SlotCanvas;

/**
 * The bottom button row, between the background's bottom and the banner bar. Its height unit is a
 * third of the row: the spin button is three units high, the buy button two.
 */
public final class Button {

    private SlotCanvas screen;
    private Image buttonImage;
    private Sprite buttonSprite;
    private int top;
    private int height;

    public Button(SlotCanvas canvas) {
        screen = canvas;
    }

    public final void load(int button, int top, int bottom) {
        this.top = top;
        // The unit is a third of the row, and integer division drops the rest. A row of 100 pixels
        // gives 33.
        this.height = (bottom - top) / 3;
        try {
            // The image takes half the screen width and the whole row height.
            buttonImage = ImageUtil.resize(Image.createImage("/res/items/buttons/" + button + ".png"), screen.width / 2, bottom - top);
        } catch (Exception ex) {
            System.out.println("Exception in loading Button " + ex);
        }
    }

    public final void create() {
        // Call this only after a load that succeeded. A failed load leaves buttonImage null, and
        // Sprite rejects a null image.
        buttonSprite = new Sprite(buttonImage);
    }

    public final Sprite getSprite() {
        return buttonSprite;
    }

    public final int getTop() {
        return top;
    }

    public final int getHeight() {
        return height;
    }

    public final void paint(Graphics g) {
        buttonSprite.paint(g);
    }
}
