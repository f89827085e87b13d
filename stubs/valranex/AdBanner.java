package valranex;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad service: a blank banner that fits the bottom bar, and two addresses on this
 * machine in place of the service's banner and top links.
 */
public final class AdBanner {

    public static Image image = Image.createImage(120, 35);
    public static String adUrl = "http://localhost/ad";
    public static String linkUrl = "http://localhost/link";
}
