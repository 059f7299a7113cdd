/*
 * Runs each of four applets inside AppletHost and checks the applet lifecycle end to end. The
 * applet's one button must show its frame with a live animation thread. Iconifying the host must
 * hide the frame and end that thread, and restoring it must show the frame again with a new
 * thread. After the frame itself is closed, the button must bring back the same frame object with
 * yet another live thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import org.junit.Test;

/** Job P1, each applet shown by the host example. */
public class AppletHostTest {

    /**
     * Returns the first declared field whose type is Frame or a subclass. An applet without such a
     * field fails the test with an AssertionError instead of returning null.
     */
    static Frame frameOf(Applet applet) throws Exception {
        for (Field f : applet.getClass().getDeclaredFields())
            if (Frame.class.isAssignableFrom(f.getType())) return (Frame) f.get(applet);
        throw new AssertionError("no frame field in " + applet.getClass());
    }

    @Test
    public void buttonOpensTheFrameAndTheHostStopsAndStartsIt() throws Exception {
        Applet[] applets = { new ClassMHApplet(), new SimAnnApplet(), new FCApplet(), new RoadMapApplet() };
        for (Applet applet : applets) {
            AppletHost host = new AppletHost(applet);
            String name = applet.getClass().getName();
            // The host adds nothing to the applet, so the applet must hold exactly one component,
            // the button clicked next.
            assertEquals(name, 1, applet.getComponentCount());
            Gui.click((Button) applet.getComponent(0));
            Frame frame = frameOf(applet);
            // Only the coupler frame gets its delay field set to 0 here; the other frames keep
            // their own setting.
            if (frame instanceof FCFrame) Gui.type(((FCFrame) frame).fcControlPanel.delayParam, "0");
            assertTrue(name, frame.isVisible());
            Thread first = Gui.threadOf(frame);
            assertTrue(name, first.isAlive());

            // invokeAndWait makes sure windowIconified, and so applet.stop, has returned before
            // the next assertion runs.
            Gui.onEdt(() -> host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_ICONIFIED)));
            assertFalse(name, frame.isVisible());
            // join gives up after 30 seconds, so a thread that never ends is reported by the
            // assertion below instead of hanging the test.
            Gui.join(first);
            assertFalse(name + " thread stopped", first.isAlive());

            Gui.onEdt(() -> host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_DEICONIFIED)));
            assertTrue(name, frame.isVisible());
            Thread second = Gui.threadOf(frame);
            // A Thread cannot be started twice, so a restart has to produce a new thread object.
            assertNotSame(name, first, second);
            assertTrue(name + " new thread", second.isAlive());

            // The closing event goes to the applet's frame, not the host, so
            // AppletHost.windowClosing and its System.exit are not reached.
            Gui.onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            assertFalse(name + " closed", frame.isVisible());
            Gui.join(second);
            Gui.click((Button) applet.getComponent(0));
            assertTrue(name + " shown again", frame.isVisible());
            assertSame(name, frame, frameOf(applet));
            Thread third = Gui.threadOf(frame);
            assertTrue(name + " started again", third != second && third.isAlive());

            // Stops the third thread and disposes both windows, so the next applet starts with
            // none of this one's windows open.
            applet.stop();
            Gui.join(third);
            frame.dispose();
            host.dispose();
        }
    }
}
