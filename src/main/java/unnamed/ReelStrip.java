/*
 * Loads one reel's strip image, cuts it into frames of a given size and wraps it in a sprite. load
 * must run before create, since create builds the sprite from the scaled image and the frame size
 * that load records.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import valranex.ImageUtil;
import valranex.SlotCanvas;

/**
 * One reel: a column of square frames, where frames at multiples of 3 are symbols at rest and the
 * two after each are its motion frames.
 */
public final class ReelStrip {

    private SlotCanvas screen;
    private Image reelImage;
    private Sprite reelSprite;
    private int frameWidth;
    private int frameHeight;
    private int frameCount;

    public ReelStrip(SlotCanvas canvas) {
        screen = canvas;
    }

    public final void load(int reel, int width, int height) {
        try {
            Image tmp = Image.createImage("/res/items/reels/" + reel + ".png");
            // The source frames are square, so height over width counts them: a 64 by 576 image
            // gives 9 frames, and integer division drops any partial frame at the bottom.
            frameCount = tmp.getHeight() / tmp.getWidth();
            frameWidth = width;
            frameHeight = height;
            // Scaling the whole strip to height times frameCount makes each frame exactly width by
            // height, the size create passes to Sprite.
            reelImage = ImageUtil.scale(tmp, width, height * frameCount);
        } catch (Exception ex) {
            System.out.println("Exception in loading ReelStrip " + ex);
        }
    }

    public final void create() {
        reelSprite = new Sprite(reelImage, frameWidth, frameHeight);
    }

    public final Sprite getSprite() {
        return reelSprite;
    }

    /**
     * Lists every frame in order, for example {0, 1, 2} for a three-frame strip.
     */
    public final int[] getFrameSequence() {
        int[] sequence = new int[frameCount];
        for (int i = 0; i < frameCount; ++i) {
            sequence[i] = i;
        }
        return sequence;
    }

    public final int getFrameCount() {
        return frameCount;
    }
}
