package valranex;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.Sprite;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless phone, in this JVM, and taps and presses through
 * it as a user does.
 */
final class Phone {

    static ValraNex midlet;
    static SlotCanvas canvas;

    /**
     * Starts the MIDlet as the emulator does; extra emulator arguments go first. A phone starts
     * each MIDlet in a fresh VM, so the one static the game leaves behind is put back here.
     */
    static SlotCanvas start(String... args) throws Exception {
        SlotCanvas.state = SlotCanvas.stateMain;
        String[] all = new String[args.length + 2];
        // The MIDlet loads through this JVM's class loader, so the statics the tests read are the
        // game's own.
        all[0] = "--usesystemclassloader";
        System.arraycopy(args, 0, all, 1, args.length);
        all[all.length - 1] = "valranex.ValraNex";
        // A restart has to wait for a new MIDlet, not the one still current.
        Object before = MIDletBridge.getCurrentMIDlet();
        Headless.main(all);
        // Wait at most 5 s, 100 times 50 ms, for the new MIDlet to show its SlotCanvas.
        for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() == before || !(current() instanceof SlotCanvas)); ++i) {
            Thread.sleep(50);
        }
        midlet = (ValraNex) MIDletBridge.getCurrentMIDlet();
        canvas = (SlotCanvas) current();
        return canvas;
    }

    /** Starts the MIDlet and waits the half second after which a tap dismisses the ready overlay. */
    static SlotCanvas startPlaying(String... args) throws Exception {
        start(args);
        // At 50 ms a tick, 11 ticks is 550 ms, just past the half second.
        waitUntil("frameTicks", 11);
        tap(canvas.width / 2, canvas.height / 2);
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        // This is null while no MIDlet runs.
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    static void tap(int x, int y) throws InterruptedException {
        // Both events are sent, because the game acts on release.
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        sync();
    }

    static void press(int key) throws InterruptedException {
        display().keyPressed(key);
        display().keyReleased(key);
        sync();
    }

    static void command(Command command) throws InterruptedException {
        display().commandAction(command, current());
        sync();
    }

    /**
     * Waits until the phone has handled every event sent before, and the screen changes that
     * those events queued in turn.
     */
    static void sync() throws InterruptedException {
        for (int i = 0; i < 2; ++i) {
            CountDownLatch handled = new CountDownLatch(1);
            display().getDisplay().callSerially(handled::countDown);
            // await gives up after 5 s without failing, so a stuck phone shows up in the caller's
            // next assertion.
            handled.await(5, TimeUnit.SECONDS);
        }
    }

    static void tapSpin() throws Exception {
        // The first bottom button is spin; the tap lands near the right edge, 2 pixels below its
        // top.
        unnamed.Button button = ((unnamed.Button[]) get("bottomButtons"))[0];
        tap(canvas.width - 2, button.getTop() + 2);
    }

    static void tapSound() throws Exception {
        Sprite sound = (Sprite) get("soundSprite");
        // The sound sprite sits at the top edge.
        tap(sound.getX() + 2, 2);
    }

    static Object get(String name) throws Exception {
        return get(canvas, name);
    }

    static Object get(Object owner, String name) throws Exception {
        // Only fields declared on the owner's own class are found, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static boolean is(String name) throws Exception {
        // A field that is not a Boolean throws ClassCastException.
        return (Boolean) get(name);
    }

    static void set(String name, Object value) throws Exception {
        Field field = SlotCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(canvas, value);
    }

    /** Waits, at most 40 s, for an int field of the canvas to reach at least the value. */
    static void waitUntil(String name, int value) throws Exception {
        // 800 times 50 ms is 40 s. A timeout does not fail here; the caller's assertion does.
        for (int i = 0; i < 800 && (Integer) get(name) < value; ++i) {
            Thread.sleep(50);
        }
    }

    /** Waits, at most 40 s, for a spin to be settled. */
    static void waitForSettle() throws Exception {
        for (int i = 0; i < 800 && is("spinRequested"); ++i) {
            Thread.sleep(50);
        }
    }
}
