/*
 * Tests the shared Swing pieces against a real owner frame: waiting windows and dialogs, the
 * window utilities, the progress dialog and progress window, the escape dialog and the clock
 * label. A new owner frame is built before each test and disposed after it. The helpers find
 * components by type anywhere in a container tree and compare a window's location with the point
 * that centres it on the owner. Checks that follow a resize of a visible window run through
 * settledThen, so the location is read only after the window system has caught up. Every test
 * needs a display, because a JFrame cannot be built on a headless JVM.
 */
package com.nortenor.common.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.nortenor.common.timer.TimerLabel;
import com.nortenor.common.util.EscapeDialog;

class SwingPiecesTest {

    /**
     * The bounds of this frame are the reference for every centring check.
     */
    private JFrame owner;

    @BeforeEach
    void makeOwner() {
        // Not shown: a shown frame's location follows the X server and may still change.
        owner = new JFrame("owner");
        // With fixed bounds the expected centre is known: a 200 by 100 window centred on this
        // frame sits at (100 + (600 - 200) / 2, 100 + (400 - 100) / 2) = (300, 250).
        owner.setBounds(100, 100, 600, 400);
    }

    @AfterEach
    void closeOwner() {
        // Window.dispose also releases the windows this frame owns, so a dialog left open by a
        // failed assertion does not outlive the test.
        owner.dispose();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            // The unchecked cast follows the isInstance check on the same component.
            if (type.isInstance(c)) found.add((T) c);
            if (c instanceof Container) found.addAll(find((Container) c, type));
        }
        return found;
    }

    private void assertCentredOnOwner(java.awt.Window w) {
        Point o = owner.getLocation();
        // Integer division drops the half pixel. A window wider than the owner gets a negative
        // offset and hangs over both sides.
        Point expected = new Point(o.x + (owner.getWidth() - w.getWidth()) / 2, o.y + (owner.getHeight() - w.getHeight()) / 2);
        assertEquals(expected, w.getLocation());
    }

    /** Runs on the event thread once the X server has answered every earlier resize. */
    private static void settledThen(Runnable step) throws Exception {
        // sync flushes the pending requests to the window system and the sleep leaves time for its
        // replies. invokeAndWait runs the step on the event thread and rethrows anything it throws
        // wrapped in InvocationTargetException, so a failed assertion inside the step still fails
        // the test.
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(step);
    }

    @Test
    void waitingWindowsShowTheirIconsAndCentreOnTheOwner() throws Exception {
        // One-element arrays carry the window and its first width out of the lambdas, since
        // captured locals must be effectively final.
        WaitingWindow[] window = new WaitingWindow[1];
        int[] narrow = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WaitingWindow(owner);
            // The first label in the tree holds the 16-pixel icon.
            assertEquals(16, find(window[0].getContentPane(), JLabel.class).get(0).getIcon().getIconWidth());
            narrow[0] = window[0].getWidth();
        });
        settledThen(() -> {
            window[0].setMessage("데이터 조회 중입니다. 잠시만 기다려 주십시요");
            // A longer message must widen the window, and the widened window must be centred on
            // the owner again.
            assertTrue(window[0].getWidth() > narrow[0]);
            assertCentredOnOwner(window[0]);
        });
        settledThen(() -> {
            // A bigger font resizes the window once more, so centring is checked a second time.
            window[0].setTextFont(new Font("Dialog", Font.BOLD, 20));
            assertEquals(20, window[0].getTextFont().getSize());
            assertCentredOnOwner(window[0]);
            window[0].dispose();
        });

        WaitingDialog[] dialog = new WaitingDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new WaitingDialog(owner, false, "wait");
            assertTrue(dialog[0].isUndecorated());
            WaitingDialog wide = new WaitingDialog(owner, false, "a message wider than the icon");
            JLabel text = new JLabel("a message wider than the icon");
            text.setFont(wide.getTextFont());
            // The label is measured in the dialog's own font. A content pane at least that wide
            // shows the whole message.
            assertTrue(wide.getContentPane().getWidth() >= text.getPreferredSize().width);
            wide.dispose();
            assertEquals(16, find(dialog[0].getContentPane(), JLabel.class).get(0).getIcon().getIconWidth());
        });
        settledThen(() -> {
            // After the message changes, the dialog must be centred on the owner again.
            dialog[0].setMessage("a much longer message than before");
            assertCentredOnOwner(dialog[0]);
            dialog[0].dispose();
        });
    }

    @Test
    void windowUtilities() {
        JPanel outer = new JPanel();
        JButton inner = new JButton("x");
        outer.add(inner);
        owner.add(outer);
        // The lookup walks up from the nested button to the frame. It gives null for the frame
        // itself, and null for a dialog when none encloses the component.
        assertSame(owner, WindowUtilities.findParentFrame(inner));
        assertNull(WindowUtilities.findParentDialog(inner));
        assertNull(WindowUtilities.findParentFrame(owner));
        JDialog dialog = new JDialog(owner);
        JButton inDialog = new JButton("y");
        dialog.add(inDialog);
        assertSame(dialog, WindowUtilities.findParentDialog(inDialog));

        Font font = new Font("Dialog", Font.ITALIC, 17);
        // Given the content pane, the font reaches the button nested inside the panel.
        WindowUtilities.setFontRecursive(owner.getContentPane(), font);
        assertEquals(font, inner.getFont());

        JButton small = new JButton("s");
        small.setPreferredSize(new Dimension(80, 20));
        JButton tall = new JButton("t");
        tall.setPreferredSize(new Dimension(60, 30));
        // Each component takes the largest width and the largest height in the list: 80 from small
        // and 30 from tall. Both the preferred and the maximum size are set to that.
        WindowUtilities.equalizeComponentSizes(Arrays.<JComponent>asList(small, tall));
        assertEquals(new Dimension(80, 30), small.getPreferredSize());
        assertEquals(new Dimension(80, 30), tall.getMaximumSize());

        dialog.setSize(200, 100);
        WindowUtilities.centerWindow(dialog);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Screen centring sits 15 pixels above the true centre. On a 1920 by 1080 screen a 200 by
        // 100 dialog goes to ((1920 - 200) / 2, (1080 - 100) / 2 - 15) = (860, 475).
        assertEquals(new Point((screen.width - 200) / 2, (screen.height - 100) / 2 - 15), dialog.getLocation());
        WindowUtilities.centerWindow(owner, dialog);
        assertCentredOnOwner(dialog);
        dialog.dispose();
    }

    @Test
    void messageProgressDialogClosesOnEscapeOnlyWhenDone() throws Exception {
        // The setters are called off the event thread, before the dialog is shown.
        MessageProgressDialog dialog = new MessageProgressDialog(owner);
        dialog.setStateLabelText("copying");
        dialog.setMaximumProgress(10);
        dialog.setProgressValue(4);
        dialog.setStateMessage("first");
        dialog.setStateMessage("second");
        JTextArea log = find(dialog.getContentPane(), JTextArea.class).get(0);
        String sep = System.lineSeparator();
        // Each state message is appended with the platform line separator after it. Passing null
        // clears the log.
        assertEquals("first" + sep + "second" + sep, log.getText());
        assertEquals("copying", find(dialog.getContentPane(), JLabel.class).get(0).getText());
        dialog.setStateMessage(null);
        assertEquals("", log.getText());
        dialog.setIndeterminate(true);
        assertTrue(dialog.isIndeterminate());

        SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
        // The action bound under "ESCAPE" is called directly with a null event. At 4 of 10 the
        // dialog stays open; once progress reaches the maximum of 10 it is disposed.
        SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null));
        assertTrue(dialog.isDisplayable());
        dialog.setProgressValue(10);
        SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null));
        assertFalse(dialog.isDisplayable());

        NormalProgressWindow progress = new NormalProgressWindow(owner);
        progress.setText("loading");
        // The method names are used as they are declared.
        progress.setMaximValue(50);
        progress.setProgress(20);
        assertEquals(20, progress.getProgress());
        JProgressBar bar = find(progress.getContentPane(), JProgressBar.class).get(0);
        assertEquals(50, bar.getMaximum());
        assertEquals("loading", find(progress.getContentPane(), JLabel.class).get(0).getText());
        progress.dispose();
    }

    @Test
    void escapeDialogClosesFromALaterChildAndStaysOnScreen() throws Exception {
        EscapeDialog dialog = new EscapeDialog(owner, "escape", false);
        JButton later = new JButton("later");
        dialog.getContentPane().add(later);
        dialog.setSize(200, 100);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // A rectangle running off the right edge is pulled left until its right side meets the
        // screen edge. From x = width - 50 with width 200 it moves to width - 250, and y is kept.
        // A rectangle that fits is used unchanged.
        dialog.appropriateWindow(new Rectangle(screen.width - 50, 100, 200, 100));
        assertEquals(new Point(screen.width - 250, 100), dialog.getLocation());
        dialog.appropriateWindow(new Rectangle(10, 20, 200, 100));
        assertEquals(new Point(10, 20), dialog.getLocation());

        SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));

        // The key press goes straight to the later button and not through the focus system.
        SwingUtilities.invokeAndWait(() -> later.dispatchEvent(
            new KeyEvent(later, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void timerLabelShowsTheDateTime() throws Exception {
        TimerLabel label = new TimerLabel();
        // The label fills in its text only on its first clock tick, so the test polls for up to 2
        // seconds.
        long end = System.currentTimeMillis() + 2000;
        while (label.getText().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The text is expected to hold the Korean year, month and day markers, followed by a time
        // in H:MM:SS form.
        assertTrue(label.getText().matches("\\d{4}년 \\d{1,2}월 \\d{1,2}일.*\\d{1,2}:\\d\\d:\\d\\d"), label.getText());
        // Its clock thread does not keep the program alive.
        List<Thread> clocks = new ArrayList<>();
        // Clock threads are picked out by a TimerLabel frame in their stack. There must be at
        // least one, and every one must be a daemon.
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (Arrays.stream(stack).anyMatch(f -> f.getClassName().equals(TimerLabel.class.getName()))) clocks.add(thread);
        });
        assertFalse(clocks.isEmpty());
        assertTrue(clocks.stream().allMatch(Thread::isDaemon));
    }
}
