/*
 * Drives the real program through one session on an in-memory database: start, a failed and a
 * successful registration, choosing a user, editing a profile, a refused close, a failed and a
 * successful login, then the log window. Steps run in name order and each relies on the state the
 * previous ones left, so they cannot run alone. Clicks are queued on the event thread because they
 * may open modal dialogs; the test thread then polls for the dialog by title, types into it and
 * presses its buttons through private fields read by reflection.
 */
package core.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import core.auth.Authentication;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Runs the program as a user does, one job after another, on an in-memory database. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class LoginDialogTest {

    /**
     * Shared by every step; found once by its title after start-up.
     */
    static LoginDialog login;

    @BeforeAll
    static void start() throws Exception {
        // Set before Startup.main so it is in place when the program first reaches the database.
        System.setProperty("db.url", "jdbc:hsqldb:mem:test");
        Startup.main(new String[0]);
        // main only queues the start-up on the event thread, so this polls until the login dialog
        // shows.
        login = (LoginDialog) dialog(ApplicationInfo.TITLE);
    }

    @Test
    void step1Start() {
        JComboBox<?> nama = field(login, "cboNama");
        // Expects the fresh database to hold only the admin user.
        assertEquals(1, nama.getItemCount());
        assertEquals("admin", nama.getItemAt(0));
        assertTrue(log().contains("Login Started"));
    }

    @Test
    void step2Register() throws Exception {
        click(login, "daftarButton");
        privilege("salah");
        assertEquals("Maaf, password admin tidak sesuai", message("Hak Akses ditolak"));
        // An empty task run with invokeAndWait waits until the event thread has finished the work
        // queued ahead of it, here the rest of the handling after the box closes.
        edt(() -> {});
        assertFalse(log().contains("Register New User"));

        click(login, "daftarButton");
        privilege("admin");
        JDialog form = dialog("Pemakai");
        assertEquals("", text(form, "txtNama"));
        // Reusing the name admin must fail on the unique name and keep the form open.
        type(form, "txtNama", "admin");
        type(form, "txtNamaLengkap", "Budi Santoso");
        type(form, "txtKeterangan", "Staf");
        type(form, "txtPassword", "budi");
        click(form, "saveButton");
        assertTrue(message("Database").toString().contains("unique"));
        edt(() -> {});
        assertTrue(form.isShowing());

        // Only the name changes; the other fields keep what was typed before.
        type(form, "txtNama", "budi");
        click(form, "saveButton");
        edt(() -> {});
        JComboBox<?> nama = field(login, "cboNama");
        assertEquals("budi", nama.getItemAt(1));
        assertTrue(Startup.getInstance().authenticate("budi", "budi".toCharArray()));
    }

    @Test
    void step3ChooseUser() throws Exception {
        JComboBox<?> nama = field(login, "cboNama");
        edt(() -> nama.setSelectedIndex(1));
        assertEquals("Budi Santoso", text(login, "txtNamaLengkap"));
        assertEquals("Staf", this.<JLabel>field(login, "lblKeterangan").getText());
    }

    @Test
    void step4EditProfile() throws Exception {
        click(login, "editProfileButton");
        privilege("admin");
        JDialog form = dialog("Pemakai");
        assertEquals("budi", text(form, "txtNama"));
        type(form, "txtKeterangan", "Staf gudang");
        click(form, "saveButton");
        edt(() -> {});
        assertEquals("Staf gudang", this.<JLabel>field(login, "lblKeterangan").getText());
    }

    @Test
    void step5CloseBox() throws Exception {
        // Sent with invokeLater since the close handler opens a blocking message box.
        SwingUtilities.invokeLater(() -> login.dispatchEvent(new WindowEvent(login, WindowEvent.WINDOW_CLOSING)));
        assertEquals("Anda harus login sebelum menggunakan program ini", message("Login"));
        edt(() -> {});
        assertTrue(login.isShowing());
    }

    @Test
    void step6Login() throws Exception {
        type(login, "txtPassword", "salah");
        click(login, "okButton");
        assertEquals("Maaf, password Anda tidak sesuai. Ulangi lagi", message("Password salah"));
        edt(() -> {});
        assertTrue(login.isShowing());

        type(login, "txtPassword", "budi");
        click(login, "okButton");
        edt(() -> {});
        assertFalse(login.isShowing());
        assertEquals(LoginDialog.RET_OK, login.getReturnStatus());
        assertTrue(Authentication.getInstance().getUserInfo().isLogin());
        assertTrue(MainFrame.getInstance().isShowing());
    }

    @Test
    void step7LogWindow() throws Exception {
        edt(this.<AbstractButton>field(MainFrame.getInstance(), "mnuLog")::doClick);
        assertTrue(LoggingWindow.getInstance().isShowing());
        String log = log();
        int at = 0;
        for (String event : new String[] {"Login Started", "Register New User", "Edit Profile", "Login Failed", "Login Success"}) {
            // Each event must appear after where the previous one was found; every entry begins
            // with a nine-character time, so even the first match lies past index 0.
            assertTrue(log.indexOf(event, at) > at, event);
            at = log.indexOf(event, at);
        }
    }

    /**
     * Reads a private field declared on the owner's own class, not a superclass; the caller's
     * expected type fixes T, and a missing field fails the test.
     */
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    static String log() {
        return LoginDialogTest.<JTextArea>field(LoggingWindow.getInstance(), "txtLog").getText();
    }

    static String text(Object owner, String name) {
        return LoginDialogTest.<JTextComponent>field(owner, name).getText();
    }

    static void type(Object owner, String name, String text) throws Exception {
        edt(() -> LoginDialogTest.<JTextComponent>field(owner, name).setText(text));
    }

    static void edt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Clicks later: the click may open a modal dialog that blocks. */
    static void click(Object owner, String name) {
        SwingUtilities.invokeLater(LoginDialogTest.<AbstractButton>field(owner, name)::doClick);
    }

    static void privilege(String password) throws Exception {
        JDialog dialog = dialog("Hak Akses");
        type(dialog, "txtPassword", password);
        click(dialog, "okButton");
    }

    static JDialog dialog(String title) throws InterruptedException {
        // Checks right away, then every 50 ms for up to 100 passes, about five seconds, before
        // failing.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog dialog && title.equals(dialog.getTitle())) return dialog;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Closes the message box with this title and gives its message. */
    static Object message(String title) throws Exception {
        JDialog dialog = dialog(title);
        // A message box from JOptionPane keeps the option pane as the first component of its
        // content pane.
        Object message = ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
        // Hiding the box ends the modal call that showed it.
        edt(() -> dialog.setVisible(false));
        return message;
    }
}
