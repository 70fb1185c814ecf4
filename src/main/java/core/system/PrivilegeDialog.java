/*
 * Modal prompt asking for the admin password before a protected action. isCorrect clears the
 * field, shows the dialog and, because showing a modal dialog blocks, returns only after it hides,
 * giving the result the OK handler stored. OK checks the password against the admin user; Cancel
 * or closing the window hides it with the result left false.
 */
package core.system;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PrivilegeDialog extends JDialog {

    private static PrivilegeDialog instance;

    public static PrivilegeDialog getInstance() {
        if (instance == null) instance = new PrivilegeDialog(MainFrame.getInstance(), true);
        return instance;
    }
    private boolean correct;

    /** Creates new form PrivilegeDialog */
    public PrivilegeDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public boolean isCorrect() {
        // Reset on every call so a success from an earlier prompt cannot carry over to this one.
        correct = false;
        txtPassword.setText("");
        setVisible(true);
        return correct;
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        txtPassword = new JPasswordField(15);
        okButton = new JButton();
        cancelButton = new JButton();
        JPanel panel = new JPanel();

        setTitle("Hak Akses"); // NOI18N
        setResizable(false);

        jLabel1.setText("Password admin"); // NOI18N

        okButton.setText("OK"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Batal"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });

        panel.add(jLabel1);
        panel.add(txtPassword);
        getContentPane().add(panel, BorderLayout.CENTER);
        panel = new JPanel();
        panel.add(cancelButton);
        panel.add(okButton);
        getContentPane().add(panel, BorderLayout.SOUTH);
        // Pressing Enter in the password field triggers OK.
        getRootPane().setDefaultButton(okButton);

        pack();
        setLocationRelativeTo(null);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // Checks the typed password as user "admin" through the same query as the login; a wrong
        // one shows an error box first, which also blocks until closed.
        correct = Startup.getInstance().authenticate("admin", txtPassword.getPassword());
        if (!correct) {
            JOptionPane.showMessageDialog(this, "Maaf, password admin tidak sesuai", "Hak Akses ditolak", JOptionPane.ERROR_MESSAGE);
        }
        // Hiding ends the modal wait inside isCorrect on both outcomes.
        setVisible(false);
    }

    // Variables declaration
    private JButton cancelButton;
    private JLabel jLabel1;
    private JButton okButton;
    private JPasswordField txtPassword;
    // End of variables declaration
}
