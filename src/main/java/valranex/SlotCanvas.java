/*
 * Runs a three-by-three slot machine on a MIDP Canvas. The constructor sizes everything from
 * ScreenSize, loads and scales the images, cuts sprites from them and schedules a RefreshTask on a
 * java.util.Timer every 50 ms after a 100 ms delay. Paint does more than draw: through updateReels
 * and advanceSpin it steps the spinning columns left to right, and once the third column stops it
 * scores each row, adjusts the coins and saves them to Settings. Key and pointer handlers move a
 * selection, pause, toggle sound, start spins and open the store or links. Static fields such as
 * state, spinHeld and readyImage are shared with other classes, and reset fills the reel sprite
 * grid that updateReels paints.
 */
package valranex;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds the whole game state in fields shared by paint, the input handlers and the spin logic, so
 * nearly every method reads or changes flags that the others test.
 */
public final class SlotCanvas extends Canvas {

    private Timer timer;
    /**
     * Height kept free at the bottom for the banner: 35 on screens up to 320 px tall, otherwise
     * 50. It is static, so the last canvas built sets it for all.
     */
    private static int bottomBarHeight = 0;
    /**
     * Index 0 makes selection 0 (the top link) reachable and index 1 makes spinIndex + 1 (the
     * bottom banner) reachable; with both true the selection runs from 0 to 2.
     */
    private static boolean[] optionFlags = new boolean[]{true, true};
    /**
     * Paint and keyPressed use state to choose the slot screen or menuScreen; pointerReleased
     * treats stateAlt like stateMain.
     */
    public static int stateMain = 1;
    private static int stateAlt = 2;
    public static int stateMenu = 3;
    public static int state = stateMain;
    private int minSelection;
    private int maxSelection;
    /**
     * Paint only advances and draws the reels while this is set. It also shows the back image and
     * enables the buy tap area.
     */
    public static boolean spinHeld;
    public int height;
    public int width;
    /**
     * Selection value that stands for the spin action; it stays 1.
     */
    private int spinIndex;
    private int selection;
    /**
     * Cleared by sizeChanged when the canvas no longer matches ScreenSize; paint then shows a
     * notice and input is ignored.
     */
    private boolean orientationOk;
    private int spriteSetCount;
    private int reelCount;
    private int symbolsPerReel;
    private int bottomButtonCount;
    private ValraNex owner;
    private unnamed.BackgroundLayer background;
    private unnamed.ReelStrip[] reelSets;
    private unnamed.Button[] bottomButtons;
    private unnamed.AssetLoader assetLoader;
    private MenuScreen menuScreen;
    private unnamed.SoundPlayer audio;
    private Sprite[][] reelSprites;
    private Sprite[][] symbolSprites;
    /**
     * Indexed [row][column]: reset stores the top-left corner of each cell here, and updateReels
     * centres that cell's sprite in it.
     */
    private int[][] reelX;
    private int[][] reelY;
    /**
     * Strip frame per cell, indexed [row][column]. Stopped cells are snapped to a multiple of 3,
     * and a step of 3 moves one symbol.
     */
    private int[][] reelFrames;
    /**
     * For each row, the number of neighbouring cell pairs with the same frame, from 0 to 2;
     * cleared when a spin starts.
     */
    private int[] matchCounts;
    /**
     * One tick counter shared by the ready screen, the spin timing in advanceSpin and the blinking
     * in drawMessage; each phase resets it before using it.
     */
    private int frameTicks;
    private int offsetX;
    private int offsetY;
    private int cellWidth;
    private int cellHeight;
    private int randomIndex;
    /**
     * Ticks between frame steps while a column spins; it grows as the column slows.
     */
    private int spinInterval;
    /**
     * Leftmost column still spinning; columns to its left are stopped.
     */
    private int spinColumn;
    /**
     * Ticks until the next slowdown; it is restored to 120 when a column stops.
     */
    private int stopDelay;
    /**
     * Best row's pair count and that row's index, set when the third column stops.
     */
    private int matchCount;
    private int credits;
    /**
     * Stake per spin, 100 in every path shown: a loss takes 100, one pair pays 50 and two pairs
     * pay 200.
     */
    private int bet;
    private int winLine;
    private boolean resultShown;
    private boolean paused;
    private boolean showingReady;
    /**
     * In reset it means "this row already drew its random start"; reset clears it after each row
     * and resetSpinState clears it too.
     */
    private boolean reelsPositioned;
    /**
     * Set when a spin is accepted and cleared only by resetSpinState after scoring; while set,
     * taps on the spin button start nothing.
     */
    private boolean spinRequested;
    private boolean spinning;
    private boolean stopRequested;
    /**
     * Set by a losing spin. It shows NO MATCH and blocks new spins until drawMessage clears it.
     */
    private boolean noMatch;
    private boolean outOfCredits;
    /**
     * Static and only cleared here. While true it stops reel updates and hides the pause button,
     * and a tap in the top bar opens the link.
     */
    private static boolean buyShown;
    private Image spinImage;
    private Image pauseImage;
    private Image winImage;
    private Image scoreDialog;
    private Image buyImage;
    private Image scoreBackground;
    private Image soundImage;
    private Font font;
    private Random random;
    private Sprite soundSprite;
    private Sprite spinSprite;
    private Sprite buySprite;
    /**
     * Public and static; loadImages scales it to the whole screen, and paint draws it at 0,0 while
     * showingReady is set.
     */
    public static Image readyImage;

    /**
     * The counts are assigned before the arrays are sized from them. Later steps depend on order:
     * loadImages needs the background, reel sets and buttons built, createSprites needs the
     * images, and the timer starts last.
     */
    SlotCanvas(ValraNex owner) {
        this.height = ScreenSize.height;
        this.width = ScreenSize.width;
        this.spinIndex = 1;
        this.selection = 1;
        this.orientationOk = true;
        this.spriteSetCount = 2;
        this.reelCount = 3;
        this.symbolsPerReel = 3;
        this.bottomButtonCount = 1;
        this.reelSets = new unnamed.ReelStrip[this.spriteSetCount];
        this.bottomButtons = new unnamed.Button[this.bottomButtonCount];
        this.reelSprites = new Sprite[this.reelCount][this.symbolsPerReel];
        this.symbolSprites = new Sprite[this.reelCount][this.symbolsPerReel];
        this.reelX = new int[this.reelCount][this.symbolsPerReel];
        this.reelY = new int[this.reelCount][this.symbolsPerReel];
        this.reelFrames = new int[this.reelCount][this.symbolsPerReel];
        this.matchCounts = new int[this.reelCount];
        this.bet = 100;
        this.resultShown = false;
        this.paused = false;
        this.showingReady = false;
        this.reelsPositioned = false;
        this.spinRequested = false;
        this.spinning = false;
        this.stopRequested = false;
        this.noMatch = false;
        this.outOfCredits = false;
        setFullScreenMode(true);
        this.owner = owner;
        if (this.height <= 320) {
            bottomBarHeight = 35;
        } else {
            bottomBarHeight = 50;
        }
        // Screens up to 240 px tall use the small plain font; taller ones use medium bold.
        if (this.height <= 240) {
            this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        } else {
            this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        }
        this.menuScreen = new MenuScreen(this.owner);
        // The reel area is the screen minus a seventh for the top bar, split into four rows. At
        // 240x320, cellWidth is 80 and cellHeight is (320 - 45) / 4 = 68.
        this.cellWidth = this.width / 3;
        this.cellHeight = (this.height - this.height / 7) / 4;
        this.random = new Random();
        this.background = new unnamed.BackgroundLayer(this);
        for (int i = 0; i < this.spriteSetCount; ++i) {
            this.reelSets[i] = new unnamed.ReelStrip(this);
        }
        for (int i = 0; i < this.bottomButtonCount; ++i) {
            this.bottomButtons[i] = new unnamed.Button(this);
        }
        this.assetLoader = new unnamed.AssetLoader(this);
        this.audio = new unnamed.SoundPlayer();
        String s;
        // A missing, empty or "true" purchase flag grants 300 coins, saves them and stores the
        // flag as false, so later starts load the saved balance through loadCredits instead.
        if ((s = Settings.get("jackpotpurchase")) == null || s.length() == 0 || s.equals("true")) {
            this.credits = 300;
            Settings.put("jackpotcredits", "" + this.credits);
            Settings.put("jackpotpurchase", "false");
            System.out.println("FIRST TIME ");
        } else {
            this.loadCredits();
        }
        final SlotCanvas slotCanvas = this;
        // optionFlags decide how far the selection can run in each direction; keyPressed wraps
        // between minSelection and maxSelection.
        if (SlotCanvas.optionFlags[0]) {
            slotCanvas.minSelection = 0;
        } else {
            slotCanvas.minSelection = 1;
        }
        if (SlotCanvas.optionFlags[1]) {
            // With the bottom link enabled, selection can go one past spinIndex to reach the
            // banner; drawAdBanner highlights that value.
            slotCanvas.maxSelection = slotCanvas.spinIndex + 1;
        } else {
            slotCanvas.maxSelection = slotCanvas.spinIndex;
        }
        this.loadImages();
        this.createSprites();
        final SlotCanvas slotCanvas2 = this;
        // The timer is created only when none exists; showNotify uses the same check.
        if (slotCanvas2.timer == null) {
            (slotCanvas2.timer = new Timer()).schedule(new RefreshTask(slotCanvas2), 100L, 50L);
        }
    }

    /**
     * Starts a new round: shows the ready image, clears the pause, result and buy flags, resets
     * the button frames and lays out the grid. Cell sprites and their first frames are assigned
     * only while a cell is still null, which happens on the first call; later calls only place
     * them again.
     */
    public final void reset() {
        this.showingReady = true;
        SlotCanvas.spinHeld = false;
        this.paused = false;
        this.resultShown = false;
        SlotCanvas.buyShown = false;
        this.frameTicks = 0;
        // Pause sprite frame 1 is the running state; pointerReleased pauses when a tap finds frame
        // 1.
        ImageUtil.pauseSprite.setFrame(1);
        final SlotCanvas slotCanvas = this;
        try {
            slotCanvas.soundSprite.setFrame(0);
            slotCanvas.soundSprite.setPosition(slotCanvas.width / 2, 0);
            slotCanvas.spinSprite.setFrame(0);
            slotCanvas.buySprite.setFrame(0);
            slotCanvas.noMatch = false;
            slotCanvas.matchCount = 0;
            slotCanvas.bet = 100;
            // The reel area starts just below the buy image's height, so offsetY starts from the
            // background's new y.
            slotCanvas.background.getSprite().setPosition(0, slotCanvas.buyImage.getHeight());
            slotCanvas.offsetX = 0;
            slotCanvas.offsetY = slotCanvas.background.getSprite().getY();
            for (int i = 0; i < slotCanvas.bottomButtonCount; ++i) {
                slotCanvas.bottomButtons[i].getSprite().setPosition(5, slotCanvas.bottomButtons[i].getTop());
            }
            for (int i = 0; i < slotCanvas.reelCount; ++i) {
                for (int j = 0; j < slotCanvas.symbolsPerReel; ++j) {
                    if (slotCanvas.reelSprites[i][j] == null) {
                        slotCanvas.reelSprites[i][j] = slotCanvas.reelSets[0].getSprite();
                        slotCanvas.symbolSprites[i][j] = slotCanvas.reelSets[1].getSprite();
                        if (!slotCanvas.reelsPositioned) {
                            // The first cell of a row takes a random frame; each later cell in the
                            // row moves 3 frames on, wrapping to 0 at the frame count.
                            slotCanvas.randomIndex = slotCanvas.random.nextInt(slotCanvas.reelSets[0].getFrameCount());
                            slotCanvas.reelsPositioned = true;
                        } else {
                            slotCanvas.randomIndex += 3;
                            if (slotCanvas.randomIndex >= slotCanvas.reelSets[0].getFrameCount()) {
                                slotCanvas.randomIndex = 0;
                            }
                        }
                        // Rounds down to a multiple of 3 so the cell rests on a symbol: 7 and 8
                        // become 6, and 9 stays.
                        if (slotCanvas.randomIndex % 3 != 0) {
                            --slotCanvas.randomIndex;
                            if (slotCanvas.randomIndex % 3 != 0) {
                                --slotCanvas.randomIndex;
                            }
                        }
                        // Indices here are [j][i]; on this square 3x3 grid each cell of reelFrames
                        // is still assigned once.
                        slotCanvas.reelFrames[j][i] = slotCanvas.randomIndex;
                    }
                    slotCanvas.reelX[i][j] = slotCanvas.offsetX;
                    slotCanvas.reelY[i][j] = slotCanvas.offsetY;
                    slotCanvas.reelSprites[i][j].setPosition((slotCanvas.reelX[i][j] + slotCanvas.cellWidth) / 2, (slotCanvas.reelY[i][j] + slotCanvas.cellHeight) / 2);
                    slotCanvas.symbolSprites[i][j].setPosition((slotCanvas.reelX[i][j] + slotCanvas.cellWidth) / 2, (slotCanvas.reelY[i][j] + slotCanvas.cellHeight) / 2);
                    slotCanvas.symbolSprites[i][j].setFrame(slotCanvas.reelFrames[i][j]);
                    slotCanvas.offsetX += slotCanvas.width / slotCanvas.reelCount;
                }
                slotCanvas.offsetX = 0;
                // Each row sits a quarter of the height below the reel area's top lower than the
                // last: (height - top) * 3 / 12. With height 320 and a top of 40 that is 280 * 3 /
                // 12 = 70.
                slotCanvas.offsetY += (slotCanvas.height - slotCanvas.background.getSprite().getY()) * 3 / (slotCanvas.symbolsPerReel << 2);
                // Clearing the flag makes the next row draw a fresh random start.
                slotCanvas.reelsPositioned = false;
            }
            slotCanvas.selection = 1;
        } catch (Exception ex) {
            System.out.println("Exception in setInitials " + ex);
        }
        // Runs after the layout, even if it failed, so the spin machine is idle for the new round.
        this.resetSpinState();
    }

    /**
     * Idle spin state with the first column next: one frame step per tick and 120 ticks before the
     * first slowdown.
     */
    private void resetSpinState() {
        this.reelsPositioned = false;
        this.spinRequested = false;
        this.spinning = false;
        this.stopRequested = false;
        this.spinInterval = 1;
        this.stopDelay = 120;
        this.spinColumn = 0;
    }

    protected final void sizeChanged(final int w, final int h) {
        // Only the exact size recorded in ScreenSize counts as supported; any other size, such as
        // a rotated screen, disables play.
        if (this.getWidth() == ScreenSize.width && this.getHeight() == ScreenSize.height) {
            this.orientationOk = true;
        } else {
            this.orientationOk = false;
        }
    }

    /**
     * Paint also drives the game: updateReels advances the spin, and the ready screen and
     * drawMessage advance frameTicks, so the game moves only as often as paint runs.
     */
    protected final void paint(final Graphics graphics) {
        if (!this.orientationOk) {
            SlotCanvas.spinHeld = false;
            final Graphics graphics2 = graphics;
            final SlotCanvas slotCanvas = this;
            final int width = slotCanvas.getWidth();
            final int height = slotCanvas.getHeight();
            graphics2.setColor(25, 25, 25);
            graphics2.fillRect(0, 0, width, height);
            graphics2.setColor(255, 255, 255);
            // Anchor 17 is Graphics.TOP | Graphics.HCENTER, so each line is centred on x.
            graphics2.drawString("screen orientation change", width / 2, 55, 17);
            graphics2.drawString("is not supported", width / 2, 75, 17);
            graphics2.drawString("Please switch back to", width / 2, 95, 17);
            graphics2.drawString("previous screen orientation", width / 2, 115, 17);
            return;
        }
        graphics.setColor(25, 25, 25);
        graphics.fillRect(0, 0, this.width, this.height);
        // Limits drawing to the game size, which can differ from the canvas while the orientation
        // notice is off.
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.width, this.height);
        if (SlotCanvas.state == SlotCanvas.stateMain) {
            final Graphics graphics3 = graphics;
            final SlotCanvas slotCanvas2 = this;
            slotCanvas2.background.paint(graphics3);
            if (slotCanvas2.paused) {
                graphics3.drawImage(slotCanvas2.pauseImage, slotCanvas2.width / 2 - slotCanvas2.pauseImage.getWidth() / 2, slotCanvas2.height / 2 - slotCanvas2.pauseImage.getHeight() / 2, 0);
            }
            if (slotCanvas2.showingReady) {
                graphics3.drawImage(SlotCanvas.readyImage, 0, 0, 0);
                ++slotCanvas2.frameTicks;
            }
            // The reels advance and are drawn only during play: not paused, past the ready screen
            // and with the buy overlay down.
            if (SlotCanvas.spinHeld && !slotCanvas2.paused && !slotCanvas2.showingReady && !SlotCanvas.buyShown) {
                slotCanvas2.updateReels(graphics3);
            }
            if (!slotCanvas2.showingReady) {
                graphics3.setFont(slotCanvas2.font);
                graphics3.setColor(255, 255, 255);
                slotCanvas2.soundSprite.paint(graphics3);
                for (int i = 0; i < slotCanvas2.bottomButtonCount; ++i) {
                    slotCanvas2.bottomButtons[i].paint(graphics3);
                }
                slotCanvas2.spinSprite.paint(graphics3);
                slotCanvas2.buySprite.paint(graphics3);
                graphics3.setColor(0, 0, 0);
                if (slotCanvas2.credits > 0) {
                    graphics3.drawString("COINS: " + slotCanvas2.credits, 5, 5, 20);
                } else {
                    graphics3.drawString("COINS: 0", 5, 5, 20);
                }
                graphics3.setColor(255, 255, 255);
                if (slotCanvas2.matchCount > 0) {
                    // Highlights the winning row: with cellHeight 68 and winLine 1, the strip is
                    // drawn at y = 68 + 51 = 119.
                    graphics3.drawImage(slotCanvas2.winImage, 0, slotCanvas2.cellHeight * slotCanvas2.winLine + 3 * slotCanvas2.cellHeight / 4, 0);
                } else if (slotCanvas2.noMatch && !slotCanvas2.outOfCredits) {
                    slotCanvas2.drawMessage(graphics3, "NO MATCH", "TRY AGAIN", true, 3);
                }
                if (slotCanvas2.outOfCredits && !slotCanvas2.paused) {
                    slotCanvas2.drawMessage(graphics3, "NO MORE CREDITS", "PLEASE BUY TO CONTINUE", false, 6);
                    // While the out-of-coins dialog shows, the buy button swaps frames every third
                    // tick to blink.
                    if (slotCanvas2.frameTicks % 3 == 0) {
                        slotCanvas2.buySprite.nextFrame();
                    }
                }
            }
            if (!slotCanvas2.showingReady) {
                slotCanvas2.drawAdBanner(graphics3);
            }
            if (SlotCanvas.spinHeld) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the back image's corner touches
                // the bottom-right of the screen.
                graphics3.drawImage(ImageUtil.backImage, slotCanvas2.width - ImageUtil.backImage.getWidth(), slotCanvas2.height - ImageUtil.backImage.getHeight(), 20);
            }
            if (!SlotCanvas.buyShown && !slotCanvas2.showingReady) {
                ImageUtil.pauseSprite.paint(graphics3);
            }
        } else if (SlotCanvas.state == SlotCanvas.stateMenu) {
            this.menuScreen.paint(graphics);
        }
    }

    /**
     * Draws a two-line message that blinks on even ticks. When expires is true the message goes
     * away after 100 ticks by clearing noMatch; otherwise it keeps blinking. indent sets how far
     * left the second line starts, in eighths of the dialog width.
     */
    private void drawMessage(final Graphics graphics, final String firstLine, final String secondLine, final boolean expires, final int indent) {
        // frameTicks is shared: on paints where updateReels also runs, it rises by two per paint,
        // so 100 ticks can pass in about 50 paints.
        ++this.frameTicks;
        if (this.frameTicks >= 100 && expires) {
            if (expires) {
                this.noMatch = false;
            }
        } else if (this.frameTicks % 2 == 0) {
            if (!expires) {
                // The form that does not expire uses the full-width background, but the second
                // line still measures its indent from scoreDialog's width.
                graphics.drawImage(this.scoreBackground, this.width / 2 - this.scoreBackground.getWidth() / 2, this.height / 2 - this.scoreBackground.getHeight() / 2, 0);
                graphics.drawString(firstLine, this.width / 2 - 2 * this.scoreBackground.getWidth() / 8, this.height / 2 - this.font.getHeight(), 0);
            } else {
                graphics.drawImage(this.scoreDialog, this.width / 2 - this.scoreDialog.getWidth() / 2, this.height / 2 - this.scoreDialog.getHeight() / 2, 0);
                graphics.drawString(firstLine, this.width / 2 - 3 * this.scoreDialog.getWidth() / 8, this.height / 2 - this.font.getHeight(), 0);
            }
            graphics.drawString(secondLine, this.width / 2 - indent * this.scoreDialog.getWidth() / 8, this.height / 2 + this.font.getHeight() / 2, 0);
        }
    }

    /**
     * Runs one spin tick and paints the grid. A pending stop settles the current column and starts
     * the next one with a shorter, faster run; after the third column it scores the rows and pays
     * out. Any exception is printed, and the frame goes on.
     */
    private void updateReels(final Graphics graphics) {
        try {
            if (!this.paused) {
                if (this.stopRequested) {
                    final SlotCanvas slotCanvas = this;
                    for (int i = 0; i < slotCanvas.symbolsPerReel; ++i) {
                        // Snaps each cell of the column that just stopped down to a multiple of 3,
                        // the same rounding reset uses.
                        if (slotCanvas.reelFrames[i][slotCanvas.spinColumn] % 3 != 0) {
                            --slotCanvas.reelFrames[i][slotCanvas.spinColumn];
                            if (slotCanvas.reelFrames[i][slotCanvas.spinColumn] % 3 != 0) {
                                --slotCanvas.reelFrames[i][slotCanvas.spinColumn];
                            }
                        }
                        // A cell that equals the one above is pushed on by one symbol. It wraps
                        // to 0 at the frame count, as in advanceSpin.
                        if (i != 0 && slotCanvas.reelFrames[i][slotCanvas.spinColumn] == slotCanvas.reelFrames[i - 1][slotCanvas.spinColumn]) {
                            slotCanvas.reelFrames[i][slotCanvas.spinColumn] += 3;
                            if (slotCanvas.reelFrames[i][slotCanvas.spinColumn] >= slotCanvas.reelSets[0].getFrameCount()) {
                                slotCanvas.reelFrames[i][slotCanvas.spinColumn] = 0;
                            }
                        }
                    }
                    // For the next column, stopDelay 120 (restored when the last column stopped)
                    // becomes 7, and spinInterval drops by 4. After the first column stops at
                    // interval 7, the second starts at 3, stepping every 3 ticks. At tick 21 it
                    // moves to interval 4 and delay 4, at tick 4 to 5 and 2, and at tick 10 to 6
                    // and 1, and it stops.
                    ++slotCanvas.spinColumn;
                    slotCanvas.spinning = true;
                    slotCanvas.stopRequested = false;
                    slotCanvas.stopDelay /= 16;
                    slotCanvas.spinInterval -= 4;
                    slotCanvas.frameTicks = 1;
                    // All three columns have stopped, so each row is scored and the result is paid
                    // once.
                    if (slotCanvas.spinColumn > 2) {
                        slotCanvas.spinColumn = 0;
                        for (int j = 0; j < slotCanvas.reelCount; ++j) {
                            // k is advanced inside the comparison, so each pass compares cells k
                            // and k+1 of row j; a row of three equal frames scores 2.
                            for (int k = 0; k < slotCanvas.symbolsPerReel - 1; ) {
                                if (slotCanvas.reelFrames[j][k] == slotCanvas.reelFrames[j][++k]) {
                                    ++slotCanvas.matchCounts[j];
                                }
                                final SlotCanvas slotCanvas2 = slotCanvas;
                                // The best row is chosen again after every comparison, so the last
                                // pass decides. Ties favour later rows: counts {1, 1, 0} give row
                                // 1, and {0, 0, 0} give row 2 with matchCount 0.
                                if (slotCanvas2.matchCounts[0] > slotCanvas2.matchCounts[1]) {
                                    if (slotCanvas2.matchCounts[0] > slotCanvas2.matchCounts[2]) {
                                        slotCanvas2.matchCount = slotCanvas2.matchCounts[0];
                                        slotCanvas2.winLine = 0;
                                    } else {
                                        slotCanvas2.matchCount = slotCanvas2.matchCounts[2];
                                        slotCanvas2.winLine = 2;
                                    }
                                } else if (slotCanvas2.matchCounts[1] > slotCanvas2.matchCounts[2]) {
                                    slotCanvas2.matchCount = slotCanvas2.matchCounts[1];
                                    slotCanvas2.winLine = 1;
                                } else {
                                    slotCanvas2.matchCount = slotCanvas2.matchCounts[2];
                                    slotCanvas2.winLine = 2;
                                }
                                System.out.println("Matchno " + slotCanvas2.matchCount + "  " + slotCanvas2.winLine);
                            }
                        }
                        // With bet 100: no pair takes 100 (clamped at 0), one pair adds 50 and two
                        // pairs add 200, each win with sound 2.
                        switch (slotCanvas.matchCount) {
                            case 0: {
                                slotCanvas.credits -= slotCanvas.bet;
                                if (slotCanvas.credits <= 0) {
                                    slotCanvas.credits = 0;
                                }
                                slotCanvas.noMatch = true;
                                break;
                            }
                            case 1: {
                                slotCanvas.credits += slotCanvas.bet / 2;
                                slotCanvas.playSound(2);
                                break;
                            }
                            case 2: {
                                slotCanvas.credits += slotCanvas.bet << 1;
                                slotCanvas.playSound(2);
                                break;
                            }
                        }
                        // The balance is saved after every spin, and resetSpinState clears
                        // spinRequested so the spin button works again.
                        slotCanvas.frameTicks = 0;
                        Settings.put("jackpotcredits", "" + slotCanvas.credits);
                        slotCanvas.resetSpinState();
                    }
                }
                // Runs on every unpaused tick; it returns at once when nothing is spinning.
                this.advanceSpin();
                ++this.frameTicks;
            }
            for (int i = 0; i < this.reelCount; ++i) {
                for (int j = 0; j < this.symbolsPerReel; ++j) {
                    // Centres each sprite in its cell: with cellWidth 80, a 60-px sprite at reelX
                    // 80 is drawn at x = 80 + 40 - 30 = 90.
                    this.reelSprites[i][j].setPosition(this.reelX[i][j] + this.cellWidth / 2 - this.reelSprites[i][j].getWidth() / 2, this.reelY[i][j] + this.cellHeight / 2 - this.reelSprites[i][j].getHeight() / 2);
                    this.reelSprites[i][j].setFrame(this.reelFrames[i][j]);
                    this.reelSprites[i][j].paint(graphics);
                }
            }
        } catch (Exception ex) {
            System.out.println("Exception in AIOfGame - - - - - - - -  " + ex);
        }
    }

    /**
     * Adds bought coins, saves the new total and reloads it through loadCredits, which clears
     * outOfCredits unless the saved total is 0 or 50.
     */
    public final void addCredits(final int coins) {
        this.credits += coins;
        Settings.put("jackpotcredits", "" + this.credits);
        this.buySprite.setFrame(0);
        this.loadCredits();
    }

    /**
     * Stores the purchase flag as false, so the constructor's first-run branch that grants 300
     * coins is skipped on the next start.
     */
    public static void clearPurchaseFlag() {
        Settings.put("jackpotpurchase", "false");
    }

    // Steps the frames of the columns still spinning and slows them down until the current one stops.
    private void advanceSpin() {
        // Columns from spinColumn to the right step one frame together, once every spinInterval
        // ticks.
        if (this.spinning && this.frameTicks % this.spinInterval == 0) {
            for (int i = this.spinColumn; i < this.reelCount; ++i) {
                for (int index = 0; index < this.symbolsPerReel; ++index) {
                    ++this.reelFrames[index][i];
                    if (this.reelFrames[index][i] >= this.reelSets[0].getFrameCount()) {
                        this.reelFrames[index][i] = 0;
                    }
                    // Slowdowns come only on ticks that are also frame steps. For the first
                    // column: at tick 120 the interval becomes 2 and the delay 30; after that the
                    // delays go 15, 8, 4, 2 and 1 while the interval climbs to 7.
                    if (this.frameTicks % this.stopDelay == 0) {
                        ++this.spinInterval;
                        // Restarting the count at 1 times the next slowdown from here; later cells
                        // in the same pass see tick 1, so they do not slow again.
                        this.frameTicks = 1;
                        // Halves the delay, and halves it again while it is above 30: 120 gives 60
                        // and then 30.
                        this.stopDelay -= this.stopDelay / 2;
                        if (this.stopDelay > 30) {
                            this.stopDelay -= this.stopDelay / 2;
                        }
                        // On the paths traced above, each column's delay reaches 1 before the
                        // interval passes 7, so the delay is what ends the spin.
                        if (this.spinInterval > 7 || this.stopDelay <= 1) {
                            this.spinning = false;
                            this.stopRequested = true;
                            // 120 is restored here, and the stop handler in updateReels divides it
                            // by 16 for the next column.
                            this.stopDelay = 120;
                            break;
                        }
                    }
                }
                // Once a column stops, the columns to its right take no further step on this tick.
                if (!this.spinning) {
                    break;
                }
            }
        }
    }

    /**
     * Empty, "0" and "50" count as out of coins and restart frameTicks for the blinking buy
     * button; "50" is below the 100 bet. Any other value becomes the balance.
     */
    private void loadCredits() {
        String stored;
        if ((stored = Settings.get("jackpotcredits")).length() == 0 || stored.equals("0") || stored.equals("50")) {
            this.outOfCredits = true;
            this.frameTicks = 0;
        } else {
            // The stored value must be a decimal integer; Integer.parseInt throws
            // NumberFormatException otherwise.
            this.credits = Integer.parseInt(stored);
            this.outOfCredits = false;
        }
    }

    /**
     * Scales every image to the current screen, so it needs width and height set and must run
     * before createSprites, which cuts sprites from these images. A failure is printed, and images
     * after it stay unset.
     */
    private void loadImages() {
        try {
            this.pauseImage = ImageUtil.resize(Image.createImage("/res/items/score/pause.png"), (int) (this.width * 0.8541666666666666), (int) (this.height * 0.215625));
            SlotCanvas.readyImage = ImageUtil.resize(Image.createImage("/res/items/score/ready.png"), this.width, this.height);
            this.menuScreen.setSize(this.width, this.height);
            this.background.load(1, this.height / 7);
            for (int i = 0; i < this.spriteSetCount; ++i) {
                // Both reel sets load at a quarter of the width and 3/16 of the reel area's
                // height: at 240x320, 60 by 275 * 3 / 16 = 51.
                this.reelSets[i].load(1, this.width / 4, (this.height - this.height / 7) * 3 / 16);
            }
            for (int j = 0; j < this.bottomButtonCount; ++j) {
                this.bottomButtons[j].load(j, this.background.getBackgroundHeight(), this.height - SlotCanvas.bottomBarHeight);
            }
            // Twice a quarter-width wide so createSprites can cut two frames: at width 240, two
            // 60-px frames.
            this.spinImage = ImageUtil.resize(Image.createImage("/res/items/score/spin.png"), 2 * (int) (this.width * 0.25), this.bottomButtons[0].getHeight() * 3);
            this.winImage = ImageUtil.resize(Image.createImage("/res/items/score/winslot.png"), this.width, this.cellHeight / 2);
            this.scoreDialog = ImageUtil.resize(Image.createImage("/res/items/score/score.png"), this.width / 2, this.height / 2);
            this.scoreBackground = ImageUtil.resize(Image.createImage("/res/items/score/score.png"), this.width, this.height / 2);
            this.buyImage = ImageUtil.resize(Image.createImage("/res/items/score/buy.png"), 2 * (int) (this.width * 0.25) , this.bottomButtons[0].getHeight() * 2);
            this.soundImage = ImageUtil.resize(Image.createImage("/res/items/score/sound.png"), (int) (this.width * 0.125) * 2, (int) (this.height * 0.09375));
            this.assetLoader.load();
        } catch (Exception ex) {
            System.out.println("Exception loadImage--MyGameCanvas " + ex);
        }
    }

    /**
     * Cuts the sound, spin and buy images into two half-width frames each. Frame 0 is the normal
     * look; frame 1 is muted sound, a pressed spin button or the other half of the buy blink.
     */
    private void createSprites() {
        try {
            for (int i = 0; i < this.spriteSetCount; ++i) {
                this.reelSets[i].create();
                this.reelSets[i].getSprite().setFrameSequence(this.reelSets[i].getFrameSequence());
            }
            for (int j = 0; j < this.bottomButtonCount; ++j) {
                this.bottomButtons[j].create();
            }
            this.soundSprite = new Sprite(this.soundImage, this.soundImage.getWidth() / 2, this.soundImage.getHeight());
            this.spinSprite = new Sprite(this.spinImage, this.spinImage.getWidth() / 2, this.spinImage.getHeight());
            // The spin button sits 3 px in from the right edge, level with the top of the bottom
            // button.
            this.spinSprite.setPosition(this.width - this.spinSprite.getWidth() - 3, this.bottomButtons[0].getTop());
            this.buySprite = new Sprite(this.buyImage, this.buyImage.getWidth() / 2, this.buyImage.getHeight());
            this.buySprite.setPosition(this.width - this.buySprite.getWidth(), 0);
        } catch (Exception ex) {
            System.out.println("Exception in createSprite MyCanvas " + ex);
        }
    }

    /**
     * On the slot screen, keys move the selection, pause, resume or start play; in any other state
     * the key goes to menuScreen. Every accepted key ends with a repaint.
     */
    protected final void keyPressed(final int keyCode) {
        if (!this.orientationOk) {
            return;
        }
        if (SlotCanvas.state == SlotCanvas.stateMain) {
            switch (keyCode) {
                case -7: {
                    this.owner.goBack();
                    break;
                }
                // Selecting the top link (0) or the banner (spinIndex + 1) opens the link; any
                // other value resumes play with selection 1 and plays sound 1 unless sound is
                // muted.
                case -5: {
                    final SlotCanvas slotCanvas = this;
                    if (slotCanvas.selection == 0) {
                        slotCanvas.openLink();
                        break;
                    }
                    if (slotCanvas.selection == slotCanvas.spinIndex + 1) {
                        slotCanvas.openLink();
                        break;
                    }
                    if (slotCanvas.paused) {
                        slotCanvas.paused = false;
                    }
                    slotCanvas.selection = 1;
                    SlotCanvas.spinHeld = true;
                    if (slotCanvas.soundSprite.getFrame() == 1) {
                        slotCanvas.audio.stop(1);
                        break;
                    }
                    slotCanvas.playSound(1);
                    break;
                }
                // Steps the selection forward and pauses. With the range 0 to 2, a step from 2
                // gives 3, which wraps to 0; play stays active only while the selection equals
                // spinIndex.
                case -2: {
                    if (!this.paused) {
                        this.paused = true;
                    }
                    final SlotCanvas slotCanvas2 = this;
                    ++this.selection;
                    if (slotCanvas2.selection != slotCanvas2.spinIndex) {
                        SlotCanvas.spinHeld = false;
                    }
                    if (slotCanvas2.selection == slotCanvas2.spinIndex) {
                        SlotCanvas.spinHeld = true;
                    }
                    if (slotCanvas2.selection > slotCanvas2.maxSelection) {
                        slotCanvas2.selection = slotCanvas2.minSelection;
                    }
                    if (slotCanvas2.selection == 1 && !slotCanvas2.paused && !slotCanvas2.showingReady) {
                        slotCanvas2.paused = true;
                        break;
                    }
                    break;
                }
                // Steps the selection back and pauses, wrapping below minSelection to
                // maxSelection: from 0 it goes to 2.
                case -1: {
                    if (!this.paused) {
                        this.paused = true;
                    }
                    final SlotCanvas slotCanvas3 = this;
                    --this.selection;
                    if (slotCanvas3.selection != slotCanvas3.spinIndex) {
                        SlotCanvas.spinHeld = false;
                    }
                    if (slotCanvas3.selection == slotCanvas3.spinIndex) {
                        SlotCanvas.spinHeld = true;
                    }
                    if (slotCanvas3.selection < slotCanvas3.minSelection) {
                        slotCanvas3.selection = slotCanvas3.maxSelection;
                    }
                    if (slotCanvas3.selection == 1 && !slotCanvas3.paused) {
                        slotCanvas3.paused = true;
                        break;
                    }
                    break;
                }
                // 53 is Canvas.KEY_NUM5.
                case 53: {
                    this.playSound(1);
                    break;
                }
                // 35 is Canvas.KEY_POUND; it resumes play.
                case 35: {
                    if (this.paused) {
                        this.paused = false;
                    }
                    SlotCanvas.spinHeld = true;
                    break;
                }
                // 42 is Canvas.KEY_STAR; it pauses.
                case 42: {
                    if (!this.paused) {
                        this.paused = true;
                    }
                    SlotCanvas.spinHeld = false;
                    break;
                }
            }
        } else {
            this.menuScreen.keyPressed(keyCode);
        }
        this.repaint();
    }

    protected final void keyReleased(final int keyCode) {
        if (!this.orientationOk) {
            return;
        }
        // Case -7 has no break, so after going back it runs into the empty case group; the other
        // listed codes do nothing.
        if (SlotCanvas.spinHeld) {
            switch (keyCode) {
                case -7: {
                    SlotCanvas.spinHeld = false;
                    this.owner.goBack();
                }
                case -1:
                case -2:
                case 50:
                case 53:
                case 54:
                case 56: {
                    break;
                }
            }
        }
    }

    /**
     * Plays the sound only when the sound sprite is on frame 0, meaning not muted.
     */
    private void playSound(final int sound) {
        if (this.soundSprite.getFrame() == 0) {
            this.audio.play(sound);
        }
    }

    /**
     * While the banner is selected, a 2-px green line is drawn just above the bottom bar; the
     * banner is centred at the bar's top with anchor TOP | LEFT.
     */
    private void drawAdBanner(final Graphics graphics) {
        try {
            if (this.selection == this.spinIndex + 1) {
                graphics.setColor(0, 255, 0);
                graphics.fillRect(0, this.height - 2 - SlotCanvas.bottomBarHeight, this.width, 2);
            }
            graphics.drawImage(AdBanner.image, this.getWidth() / 2 - AdBanner.image.getWidth() / 2, this.height - SlotCanvas.bottomBarHeight, 20);
        } catch (Exception ex) {
            System.out.println("Exception drawAdd with GameCanvas : " + ex);
        }
    }

    /**
     * Shows the pressed spin frame when a touch lands in the spin button's column and within the
     * bottom button's height; pointerReleased turns it back to frame 0.
     */
    protected final void pointerPressed(final int x, final int y) {
        if (!this.paused && x >= this.width - this.spinSprite.getWidth() && y >= this.bottomButtons[0].getTop() && y < this.bottomButtons[0].getSprite().getY() + this.bottomButtons[0].getSprite().getHeight()) {
            this.spinSprite.setFrame(1);
        }
    }

    /**
     * Stops sound 1 and cancels the timer. A cancelled java.util.Timer cannot schedule again, so
     * it is dropped and showNotify builds a new one.
     */
    public final void hideNotify() {
        this.audio.stop(1);
        this.timer.cancel();
        this.timer = null;
    }

    public final void showNotify() {
        if (this.timer == null) {
            (this.timer = new Timer()).schedule(new RefreshTask(this), 100L, 50L);
        }
    }

    /**
     * Hit tests run in order and the first match returns, so overlapping areas go to the earlier
     * test: ready screen, sound, pause, back, top link, banner, spin, then buy.
     */
    protected final void pointerReleased(final int x, final int y) {
        if (!this.orientationOk) {
            return;
        }
        if (SlotCanvas.state == SlotCanvas.stateMain || SlotCanvas.state == SlotCanvas.stateAlt) {
            // Taps in the first 10 ticks of the ready screen are ignored; after that any tap
            // across the width starts play.
            if (this.showingReady && this.frameTicks > 10 && x > 0 && x < this.width) {
                this.showingReady = false;
                SlotCanvas.spinHeld = true;
                return;
            }
            // Toggles sound for a tap within the sound sprite's width and above its bottom edge;
            // frame 1 mutes and stops sound 1.
            if (x >= this.soundSprite.getX() && x <= this.soundSprite.getX() + this.soundSprite.getWidth() && y <= this.soundSprite.getY() + this.soundSprite.getHeight()) {
                final SlotCanvas slotCanvas = this;
                slotCanvas.soundSprite.nextFrame();
                if (slotCanvas.soundSprite.getFrame() == 1) {
                    slotCanvas.audio.stop(1);
                }
                return;
            }
            // The bottom-left pause button toggles on its frame: frame 1 pauses and switches to
            // frame 0, and frame 0 resumes with selection 1.
            if (x < ImageUtil.pauseSprite.getWidth() + 3 && y > this.height - ImageUtil.pauseSprite.getHeight()) {
                if (ImageUtil.pauseSprite.getFrame() == 1) {
                    this.paused = true;
                    SlotCanvas.spinHeld = false;
                    ImageUtil.pauseSprite.setFrame(0);
                    this.audio.stop(1);
                    return;
                }
                if (ImageUtil.pauseSprite.getFrame() == 0) {
                    this.paused = false;
                    SlotCanvas.spinHeld = true;
                    this.selection = 1;
                    ImageUtil.pauseSprite.setFrame(1);
                }
            } else {
                // Tested before the banner, so taps on the bottom-right back image go back and
                // never reach the banner.
                if (x > this.width - ImageUtil.backImage.getWidth() && y > this.height - ImageUtil.backImage.getHeight()) {
                    this.owner.goBack();
                    return;
                }
                if (y <= SlotCanvas.bottomBarHeight && SlotCanvas.buyShown) {
                    this.selection = 0;
                    this.openLink();
                    return;
                }
                // The banner pauses the game and hands adUrl to the platform; failures are printed
                // and the game stays paused.
                if (y >= this.height - AdBanner.image.getHeight()) {
                    this.selection = this.spinIndex + 1;
                    final SlotCanvas slotCanvas2 = this;
                    slotCanvas2.paused = true;
                    ImageUtil.pauseSprite.setFrame(0);
                    try {
                        slotCanvas2.owner.platformRequest(AdBanner.adUrl);
                    } catch (Exception ex) {
                        System.out.println("Exception " + ex);
                    }
                } else if (!this.paused && x >= this.width - this.spinSprite.getWidth() && y >= this.bottomButtons[0].getTop() && y < this.bottomButtons[0].getSprite().getY() + this.bottomButtons[0].getSprite().getHeight()) {
                    this.spinSprite.setFrame(0);
                    // A new spin needs the last one scored and the loss message gone; coins are
                    // read again from Settings first.
                    if (!this.spinRequested && !this.noMatch) {
                        this.loadCredits();
                        // The bet is only checked here, not taken; coins change when the spin is
                        // scored.
                        if (this.outOfCredits || this.credits < this.bet) {
                            return;
                        }
                        this.spinRequested = true;
                        this.spinning = true;
                        this.matchCount = 0;
                        for (int i = 0; i < this.reelCount; ++i) {
                            this.matchCounts[i] = 0;
                        }
                        this.playSound(1);
                        return;
                    }
                } else if (SlotCanvas.spinHeld && x >= this.width - this.buyImage.getWidth() && y <= this.buyImage.getHeight() + 15) {
                    try {
                        this.owner.showStore();
                        this.owner.requestProducts();
                        ValraNex.ScreenNo = 4;
                    } catch (Exception ex3) {
                        System.out.println("Exception in Initialization In app Payment -- - - -" + ex3);
                    }
                }
            }
        } else {
            if (SlotCanvas.state == SlotCanvas.stateMenu) {
                this.menuScreen.pointerReleased(x, y);
            }
        }
    }

    /**
     * Keeps the pressed frame while a drag stays in the spin button's area; moving out does not
     * clear it.
     */
    protected final void pointerDragged(final int x, final int y) {
        if (!this.paused && x >= this.width - this.spinSprite.getWidth() && y >= this.bottomButtons[0].getTop() && y < this.bottomButtons[0].getSprite().getY() + this.bottomButtons[0].getSprite().getHeight()) {
            this.spinSprite.setFrame(1);
        }
    }

    /**
     * Pauses before handing linkUrl to the platform; a failed request is ignored, and the game
     * stays paused.
     */
    private void openLink() {
        this.paused = true;
        ImageUtil.pauseSprite.setFrame(0);
        try {
            this.owner.platformRequest(AdBanner.linkUrl);
        } catch (Exception ex) {
        }
    }
}
