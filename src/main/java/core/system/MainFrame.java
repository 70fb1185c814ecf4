/*
 * Main application window, created once and kept hidden until userLogin shows it, which lets it
 * act as the listener for a completed login. Its Sistem menu opens the shared log window, and
 * closing it shuts the database down before the JVM exits.
 */
package core.system;

import core.auth.AuthenticationListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainFrame extends JFrame implements AuthenticationListener {

    private static MainFrame instance;

    public static MainFrame getInstance() {
        if (instance == null) instance = new MainFrame();
        return instance;
    }

    private MainFrame() {
        initComponents();
        setTitle(ApplicationInfo.TITLE);
    }

    private void initComponents() {

        jMenuBar1 = new JMenuBar();
        mnuSistem = new JMenu();
        mnuLog = new JMenuItem();

        // Closing does nothing by itself, so the listener below decides: the database is shut down
        // first, then System.exit ends the program.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                DB.getInstance().shutdownDatabase();
                System.exit(0);
            }
        });

        mnuSistem.setText("Sistem"); // NOI18N

        mnuLog.setText("Log"); // NOI18N
        mnuLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The log window is a single instance, so reopening it shows every entry made
                // since start.
                LoggingWindow.getInstance().setVisible(true);
            }
        });
        mnuSistem.add(mnuLog);

        jMenuBar1.add(mnuSistem);
        setJMenuBar(jMenuBar1);

        setSize(800, 600);
        setLocationRelativeTo(null);
    }

    public void userLogin() {
        setVisible(true);
    }

    // Variables declaration
    private JMenuBar jMenuBar1;
    private JMenuItem mnuLog;
    private JMenu mnuSistem;
    // End of variables declaration
}
