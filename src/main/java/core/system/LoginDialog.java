/*
 * Shows the login window: a combo box of users loaded from the pemakai table, a read-only full
 * name and description filled from the database when a user is picked, and a password field. Login
 * passes the selected name and password to Startup's authenticate; on success it marks the user
 * info as logged in, notifies the authentication listener and closes with RET_OK. Closing the
 * window never dismisses it, while Exit shuts the database down and ends the process. Each time
 * the dialog is shown the user list is reloaded, and each time it is hidden the password is
 * cleared.
 */
package core.system;

import core.auth.Authentication;
import core.gui.ComboBoxController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class LoginDialog extends JDialog {

    private static LoginDialog instance;

    /**
     * Lazily builds one modal dialog owned by MainFrame's instance on the first call; later calls
     * return that same dialog, so its combo contents and return status carry over between
     * showings.
     */
    public static LoginDialog getInstance(){
        if (instance==null) instance=new LoginDialog(MainFrame.getInstance(),true);
        return instance;
    }
    /**
     * Fills cboNama from a query and later maps the selected index back to the row's id column,
     * which edit profile needs.
     */
    private ComboBoxController controllerPemakai = null;

    /**
     * Column name spliced into the load query, so it must hold its value before the first
     * construction; the constructor reads it only once.
     */
    public static String idpemakai = "id";

    /**
     * Only RET_OK ever closes the dialog; RET_CANCEL is the starting value and the status a
     * blocked close asks for.
     */
    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;

    /** Creates new form LoginDialog */
    public LoginDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        controllerPemakai = new ComboBoxController(cboNama);
        // Selects the id column first and nama second, giving the controller both the id and the
        // shown name for each row.
        controllerPemakai.loadData("select " + idpemakai + ",nama from pemakai");
        // Replaces the fixed title set in initComponents with the application's title.
        this.setTitle(ApplicationInfo.TITLE);
        lblTitle.setText(ApplicationInfo.TITLE);
        LoggingWindow.getInstance().addToLog("Login Started");
        // The storage row is laid out in initComponents but hidden here, so the chosen storage is
        // never shown or read.
        lblStorage.setVisible(false);
        cboStorage.setVisible(false);
    }

    /**
     * Reads RET_OK only after a successful login; otherwise it stays RET_CANCEL.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        okButton = new JButton();
        cancelButton = new JButton();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        txtPassword = new JPasswordField();
        jLabel3 = new JLabel();
        daftarButton = new JButton();
        lblKeterangan = new JLabel();
        cboNama = new JComboBox<>();
        jLabel5 = new JLabel();
        txtNamaLengkap = new JTextField();
        jLabel6 = new JLabel();
        editProfileButton = new JButton();
        lblTitle = new JLabel();
        lblStorage = new JLabel();
        cboStorage = new JComboBox<>();

        setTitle("Flexible ANP"); // NOI18N
        setResizable(false);
        // With no default close action, the title-bar close only reaches closeDialog, which
        // refuses to close without a login.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        okButton.setMnemonic('l');
        okButton.setText("Login"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setMnemonic('x');
        cancelButton.setText("Exit"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jLabel2.setText("Identitas"); // NOI18N

        jLabel1.setText("Password"); // NOI18N

        jLabel3.setBackground(Color.WHITE);
        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 24)); // NOI18N
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/core/system/images/User.jpg"))); // NOI18N
        jLabel3.setText("Selamat Datang"); // NOI18N
        jLabel3.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        jLabel3.setOpaque(true);

        daftarButton.setMnemonic('d');
        daftarButton.setText("Daftar.."); // NOI18N
        daftarButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daftarButtonActionPerformed(evt);
            }
        });

        lblKeterangan.setVerticalAlignment(SwingConstants.TOP);
        lblKeterangan.setBorder(BorderFactory.createEtchedBorder());

        cboNama.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboNamaActionPerformed(evt);
            }
        });

        jLabel5.setText("Nama Lengkap"); // NOI18N

        // The full name only shows the value read from the database for the selected user.
        txtNamaLengkap.setEditable(false);

        jLabel6.setText("Keterangan");

        editProfileButton.setIcon(new ImageIcon(getClass().getResource("/core/system/images/EditProfile.jpg"))); // NOI18N
        editProfileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editProfileButtonActionPerformed(evt);
            }
        });

        lblTitle.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitle.setText("Title");

        lblStorage.setText("Storage"); // NOI18N

        cboStorage.setModel(new DefaultComboBoxModel<>(new String[] { "Microsoft OBDC", "MySQL", "XML" }));

        // Labels form the left column and inputs the right one, each input preferring 217 pixels
        // but able to stretch.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel6))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(lblStorage)
                                    .addComponent(editProfileButton, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cboStorage, 0, 217, Short.MAX_VALUE)
                            .addComponent(lblKeterangan, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                            .addComponent(cboNama, 0, 217, Short.MAX_VALUE)
                            .addComponent(txtPassword, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                            .addComponent(txtNamaLengkap, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(cancelButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daftarButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)))
                        .addGap(66, 66, 66))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(lblTitle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE))
                        .addGap(71, 71, 71)))
                .addContainerGap())
        );

        // Gives Exit and Login the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblTitle)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cboNama, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtNamaLengkap, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editProfileButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(lblKeterangan, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblStorage)
                    .addComponent(cboStorage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(daftarButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 337 by 386 dialog on the screen; on a 1920 by 1080 screen it lands at x =
        // (1920 - 337) / 2 = 791 and y = (1080 - 386) / 2 = 347.
        setBounds((screenSize.width-337)/2, (screenSize.height-386)/2, 337, 386);
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        // getItemAt returns null when nothing is selected (index -1), and appending "" turns that
        // null into the text "null" rather than throwing.
        if (Startup.getInstance().authenticate(cboNama.getItemAt(cboNama.getSelectedIndex()) + "", txtPassword.getPassword())) {
            LoggingWindow.getInstance().addToLog("Login Success");
            // The user info is marked logged in before the listener is told, so listener code
            // already sees the login.
            Authentication.getInstance().getUserInfo().setLogin(true);
            Authentication.getInstance().getListener().userLogin();
            doClose(RET_OK);
        } else {
            LoggingWindow.getInstance().addToLog("Login Failed");
            // On failure the dialog stays open and focus returns to the password field for another
            // try.
            JOptionPane.showMessageDialog(this, "Maaf, password Anda tidak sesuai. Ulangi lagi", "Password salah", JOptionPane.ERROR_MESSAGE);
            txtPassword.requestFocus();
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // The database is shut down first because System.exit ends the process without returning.
        DB.getInstance().shutdownDatabase();
        System.exit(0);
    }

    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void daftarButtonActionPerformed(ActionEvent evt) {
        // Registration only runs after the privilege check passes.
        if (PrivilegeDialog.getInstance().isCorrect()) {
            LoggingWindow.getInstance().addToLog("Register New User");
            // Passes -1, while edit profile passes the selected user's id.
            InputPemakai.getInstance().setPemakai(-1);
            InputPemakai.getInstance().setVisible(true);
            // Calling setVisible(true) again goes through the override, which reloads the user
            // list so changes made in InputPemakai show up.
            setVisible(true);
        }
    }

    private void cboNamaActionPerformed(ActionEvent evt) {
        // Skips the lookup when the selection is cleared and the index is -1.
        if (cboNama.getSelectedIndex() >= 0) {
            LoggingWindow.getInstance().addToLog("User Selected");
            // quotes are doubled so the name stays inside the SQL string literal
            String nama = (cboNama.getItemAt(cboNama.getSelectedIndex()) + "").replace("'", "''");
            // Columns come back in the order namaLengkap, keterangan, password, which the indexes
            // below rely on.
            String[][] detail = DB.getInstance().getDataSet("select namaLengkap,keterangan,password from pemakai where "
                    + "nama='" + nama + "'", false);
            // Only the first returned row is used.
            txtNamaLengkap.setText(detail[0][0]);
            lblKeterangan.setText(detail[0][1]);
            txtPassword.requestFocus();
            if (Startup.BYPASS_PASSWORD) {
                txtPassword.setText(detail[0][2]);
            }
        }
    }

    private void editProfileButtonActionPerformed(ActionEvent evt) {
        if (PrivilegeDialog.getInstance().isCorrect()) {
            LoggingWindow.getInstance().addToLog("Edit Profile");
            // The controller's id comes as text and Integer.parseInt turns it into a number,
            // throwing NumberFormatException if it is not numeric.
            InputPemakai.getInstance().setPemakai(Integer.parseInt(controllerPemakai.getAutoIdFromSelectedIndex()));
            InputPemakai.getInstance().setVisible(true);
            setVisible(true);
        }
    }

    /**
     * Only a status other than RET_CANCEL records the result and disposes the dialog; RET_CANCEL
     * only shows a message and leaves it open.
     */
    private void doClose(int retStatus) {
        if (retStatus != RET_CANCEL) {
            returnStatus = retStatus;
            setVisible(false);
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, "Anda harus login sebelum menggunakan program ini", "Login", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            // Reloads before super.setVisible, because showing a modal dialog blocks until it is
            // hidden.
            controllerPemakai.reload();
        } else {
            // Clears the password on hide so it is not still there the next time the dialog is
            // shown.
            txtPassword.setText("");
        }
        super.setVisible(b);
    }

    // Variables declaration
    private JButton cancelButton;
    private JComboBox cboNama;
    private JComboBox cboStorage;
    private JButton editProfileButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel lblKeterangan;
    private JLabel lblStorage;
    private JLabel lblTitle;
    private JButton okButton;
    private JButton daftarButton;
    private JTextField txtNamaLengkap;
    private JPasswordField txtPassword;
    // End of variables declaration
    private int returnStatus = RET_CANCEL;
}
