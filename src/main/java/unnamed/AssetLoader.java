package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import valranex.ImageUtil;
import valranex.SlotCanvas;

/**
 * Loads the pause button, placed at the bottom left, and the back image, drawn at the bottom
 * right; both fit in the bottom bar.
 */
public final class AssetLoader {

    private SlotCanvas screen;

    public AssetLoader(SlotCanvas canvas) {
        screen = canvas;
    }

    public final void load() {
        try {
            int w = screen.width / 8;
            int h = screen.height * 3 / 32;
            // The source is two frames wide, so the sprite gets two w-by-h frames. A 240-wide
            // screen gives w 30 and a 60-wide image.
            ImageUtil.pauseSprite = new Sprite(ImageUtil.resize(Image.createImage("/res/items/score/pausebutton.png"), 2 * w, h), w, h);
            ImageUtil.pauseSprite.setPosition(0, screen.height - h);
            // The back image is one frame, the same size as a pause frame.
            ImageUtil.backImage = ImageUtil.resize(Image.createImage("/res/items/score/back.png"), w, h);
        } catch (Exception ex) {
            System.out.println("Exception in AssetLoader " + ex);
        }
    }
}
