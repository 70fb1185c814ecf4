/*
 * Single shared window holding a read-only, scrolling log; each call to addToLog appends one
 * time-stamped line.
 */
package core.system;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LoggingWindow extends JFrame {

    private static LoggingWindow instance;

    public static LoggingWindow getInstance() {
        if (instance == null) instance = new LoggingWindow();
        return instance;
    }

    private LoggingWindow() {
        initComponents();
    }

    private void initComponents() {
        txtLog = new JTextArea();
        txtLog.setEditable(false);
        setTitle("Log");
        getContentPane().add(new JScrollPane(txtLog));
        setSize(400, 300);
    }

    public void addToLog(String text) {
        // Each entry becomes one line such as "HH:mm:ss Login Started", the time being when
        // addToLog runs; the prefix takes nine characters.
        txtLog.append(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + text + "\n");
    }

    private JTextArea txtLog;
}
