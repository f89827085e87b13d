/*
 * Loads a background picture from the resources, scales it by the height left after the slot area
 * and wraps it in a sprite for drawing; load must succeed before paint is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import valranex.ImageUtil;
import valranex.SlotCanvas;

public final class BackgroundLayer {
    
    private SlotCanvas screen;
    private Image backgroundImage;
    private Sprite backgroundSprite;

     public BackgroundLayer(SlotCanvas canvas) {
        screen = canvas;
    }
     public final void load(int slotOffsetY, int slotHeight) {
        try {
            // With a 320-pixel screen and an 80-pixel slot, h is 240 and the image becomes 180
            // high.
            int h = screen.height - slotHeight;
            if(backgroundImage != null)
                backgroundImage = null;
            if(backgroundImage == null) {
                Image tmp = Image.createImage("/res/items/backgrounds/1.png");
                // scaled to the full screen width and three quarters of the remaining height
                backgroundImage = ImageUtil.scale(tmp, screen.width, h * 3 / 4);
            }
            backgroundSprite = new Sprite(Image.createImage(backgroundImage));
        } catch(Exception ex) {
            // Failures are only printed, leaving the sprite as it was before the call.
            System.out.println("Exception in loading Background " + ex);
        }
    }
    public final int getBackgroundHeight() {
        // Uses the whole screen height, so a 320-pixel screen gives 240.
        return screen.height * 3 / 4;
    }

    public final Sprite getSprite() {
        return backgroundSprite;
    }

    public final void paint(Graphics g) {
        backgroundSprite.paint(g);
    }
  
}
