package valranex;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageUtil {

    /**
     * Two frames side by side: 1 while the game runs, 0 while it is paused.
     */
    public static Sprite pauseSprite;
    public static Image backImage;

    public static Image resize(Image src, int width, int height) {
        // resize and scale give the same result.
        return scale(src, width, height);
    }

    /**
     * Nearest-neighbour scaling that keeps the alpha channel.
     */
    public static Image scale(Image src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // The whole source is read into memory as srcWidth * srcHeight ints.
        int[] in = new int[srcWidth * srcHeight];
        src.getRGB(in, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Each target pixel takes the source pixel at the same fraction. With a source 40
                // wide and a target 20 wide, x 3 reads column 6, and x < width keeps the index
                // below srcWidth.
                out[y * width + x] = in[(y * srcHeight / height) * srcWidth + x * srcWidth / width];
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }
}
