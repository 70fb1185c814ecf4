/*
 * Entry point that builds the first windows on the event thread and checks user names and
 * passwords against the pemakai table.
 */
package core.system;

import core.auth.Authentication;

import java.awt.EventQueue;

public class Startup {

    public static final boolean BYPASS_PASSWORD = false;

    private static Startup instance;

    public static Startup getInstance() {
        if (instance == null) instance = new Startup();
        return instance;
    }

    public boolean authenticate(String nama, char[] password) {
        // True when at least one row matches both name and password; an unknown name and a wrong
        // password both give false.
        return DB.getInstance().getDataSet("select id from pemakai where nama=? and password=?", false, nama, new String(password)).length > 0;
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                Authentication.getInstance().setListener(MainFrame.getInstance());
                LoginDialog.getInstance().setVisible(true);
            }
        });
    }
}
