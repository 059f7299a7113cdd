import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/** Drives the panels through their own listeners on the event thread, as a user would. */
final class Gui {

    static void onEdt(Runnable r) {
        try {
            // invokeAndWait blocks until r has run on the event thread. An exception thrown in r
            // arrives as InvocationTargetException, wrapped here.
            EventQueue.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void choose(Choice c, String item) {
        onEdt(() -> {
            c.select(item);
            // Choice.select fires no ItemEvent to listeners, so the event is dispatched by hand.
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        });
    }

    /** Types text into the field and presses Enter. */
    static void type(ParamInputField f, String text) {
        onEdt(() -> {
            f.value.setText(text);
            // setText fires no ActionEvent, so pressing Enter is simulated with the text as the
            // command.
            f.value.dispatchEvent(new ActionEvent(f.value, ActionEvent.ACTION_PERFORMED, text));
        });
    }

    static void click(Button b) {
        onEdt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
    }

    static void check(Checkbox b, boolean state) {
        onEdt(() -> {
            // setState fires no ItemEvent either.
            b.setState(state);
            b.dispatchEvent(new ItemEvent(b, ItemEvent.ITEM_STATE_CHANGED, b.getLabel(),
                    state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    static void mouse(Component c, int id, int x, int y) {
        // The event has a click count of 1 and no modifiers.
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false)));
    }

    /** Draws a tent on a drawing board: up from the bottom left to the top middle, down to the bottom right. */
    static void drawTent(Component board) {
        int w = board.getWidth(), h = board.getHeight();
        // A board that is not laid out has size 0, and all points of the tent would collapse onto
        // one.
        if (w < 10 || h < 10) fail("drawing board not laid out: " + w + "x" + h);
        // Points stay 2 pixels inside the edges. On a 200x100 board they are (0,98), (100,2) and
        // (199,98).
        mouse(board, MouseEvent.MOUSE_PRESSED, 0, h - 2);
        mouse(board, MouseEvent.MOUSE_DRAGGED, w / 2, 2);
        mouse(board, MouseEvent.MOUSE_DRAGGED, w - 1, h - 2);
        mouse(board, MouseEvent.MOUSE_RELEASED, w - 1, h - 2);
    }

    /** Polls until the condition holds, for at most 30 seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 30 seconds, polled every 10 ms. The condition is read on this thread,
        // not on the event thread.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets a stopped state go on for a while, to see that nothing moves. */
    static void idle() {
        try {
            // This only shows that nothing changed during these 300 ms.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for a frame's animation thread to end once the frame is stopped. */
    static void join(Thread t) {
        try {
            // A null thread is skipped. A join that times out returns silently, so callers check
            // isAlive themselves.
            if (t != null) t.join(30000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a frame's own method by name (each frame has its init, start and stop, but no common type). */
    static Object call(Frame frame, String method) {
        try {
            // getMethod finds public methods only.
            return frame.getClass().getMethod(method).invoke(frame);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Thread threadOf(Frame frame) {
        try {
            // getDeclaredField looks only at the frame's own class, not its superclasses. The
            // value may be null.
            return (Thread) frame.getClass().getDeclaredField("appletThread").get(frame);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens a frame as its main() does. */
    static <F extends Frame> F open(F frame) {
        // The order is: size and show, then init, then start. The boards get a size before
        // drawTent needs one.
        frame.setSize(600, 450);
        frame.setVisible(true);
        call(frame, "init");
        call(frame, "start");
        return frame;
    }

    static void close(Frame frame) {
        pause(frame);
        frame.dispose();
    }

    /** Stops the frame's animation thread and waits for it to end. */
    static void pause(Frame frame) {
        // The thread is read before stop, so the one joined is the thread that was running.
        Thread t = threadOf(frame);
        call(frame, "stop");
        join(t);
    }

    /** Sends a target through the density panel's gopher, as its fields do. */
    static void sendTarget(PdfControlPanel panel, Pdf target) {
        onEdt(() -> {
            // forceChanged comes first so that notifyObservers delivers the target.
            panel.gopher.forceChanged();
            panel.gopher.notifyObservers(target);
        });
    }

    /** A Gaussian target whose density range takes 200 ms: a step of Gareth's mode hopper, which asks for it, lasts that long. */
    static Pdf slowTarget() {
        // This matches the fast target sent afterwards, so only the timing differs. Every other
        // method delegates to it.
        Normal n = new Normal(0.5, 0.02);
        return new Pdf() {
            public RealInterval getDensityRange() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return n.getDensityRange();
            }
            public double getMean() { return n.getMean(); }
            public double getVariance() { return n.getVariance(); }
            public double gradLogAt(double x) { return n.gradLogAt(x); }
            public RealInterval gradLogRange(RealInterval u) { return n.gradLogRange(u); }
            public double newVariable(java.util.Random r) { return n.newVariable(r); }
            public RealInterval range(RealInterval u) { return n.range(u); }
            public double valueAt(double x) { return n.valueAt(x); }
        };
    }

    /**
     * Switches from Gareth's mode hopper to the random walk while a step of the hopper runs on the slow
     * target, and waits for the chain to go on: the frame must not mix the two samplers' fields.
     */
    static void switchDuringAStep(PdfControlPanel targets, AlgoControlPanel samplers, IntSupplier steps) {
        sendTarget(targets, slowTarget());
        // Each 300 ms idle lets a 200 ms step start on the slow target. Three rounds make it
        // likelier that a switch lands inside a step.
        for (int i = 0; i < 3; i++) {
            choose(samplers.algoChoiceList, AlgoControlPanel.GORSTR);
            idle();
            choose(samplers.algoChoiceList, AlgoControlPanel.RWMSTR);
        }
        // The fast target replaces the slow one before counting, so the 20 steps arrive quickly.
        sendTarget(targets, new Normal(0.5, 0.02));
        // The baseline is read after the switches, so only steps taken afterwards count.
        int after = steps.getAsInt();
        waitFor("the chain goes on after the switch", () -> steps.getAsInt() >= after + 20);
    }

    /** Changes the sampler between two steps: the animation thread does not wait for the panels' messages. */
    static void chooseBetweenSteps(Frame frame, Choice samplers, String sampler) {
        // No step runs while the choice changes, since the animation thread does not wait for the
        // panel's message.
        pause(frame);
        choose(samplers, sampler);
        call(frame, "start");
    }
}
