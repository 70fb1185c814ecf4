/*
 * Modal form for adding or editing one row of the pemakai table. setPemakai must run before
 * showing, because it stores the row id and fills the four fields, blank for a new row. Save
 * writes the fields with an insert or an update chosen by that id and hides the form only when the
 * write reports success; Cancel just hides it.
 */
package core.system;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class InputPemakai extends JDialog {

    private static InputPemakai instance;

    /**
     * Created once, owned by the main frame and modal, so showing it blocks the caller until it
     * hides.
     */
    public static InputPemakai getInstance() {
        if (instance == null) instance = new InputPemakai(MainFrame.getInstance(), true);
        return instance;
    }
    /**
     * -1 marks a new row; any other value is the id of the row being edited.
     */
    private int id = -1;

    /** Creates new form InputPemakai */
    public InputPemakai(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public void setPemakai(int id) {
        this.id = id;
        // A new row uses an array of four nulls, and setText(null) empties each field; an existing
        // id reads the first matching row.
        String[] row = id == -1 ? new String[4]
                : DB.getInstance().getDataSet("select nama,namaLengkap,keterangan,password from pemakai where id=?", false, id)[0];
        txtNama.setText(row[0]);
        txtNamaLengkap.setText(row[1]);
        txtKeterangan.setText(row[2]);
        txtPassword.setText(row[3]);
    }

    private void initComponents() {

        txtNama = new JTextField(20);
        txtNamaLengkap = new JTextField();
        txtKeterangan = new JTextField();
        txtPassword = new JPasswordField();
        saveButton = new JButton();
        cancelButton = new JButton();
        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));

        setTitle("Pemakai"); // NOI18N
        setResizable(false);

        saveButton.setText("Simpan"); // NOI18N
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Batal"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });

        panel.add(new JLabel("Identitas")); // NOI18N
        panel.add(txtNama);
        panel.add(new JLabel("Nama Lengkap")); // NOI18N
        panel.add(txtNamaLengkap);
        panel.add(new JLabel("Keterangan")); // NOI18N
        panel.add(txtKeterangan);
        panel.add(new JLabel("Password")); // NOI18N
        panel.add(txtPassword);
        getContentPane().add(panel, BorderLayout.CENTER);
        panel = new JPanel();
        panel.add(cancelButton);
        panel.add(saveButton);
        getContentPane().add(panel, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        // The id goes last so the same array fits the update's five placeholders; the insert takes
        // only the first four through Arrays.copyOf.
        Object[] values = {txtNama.getText(), txtNamaLengkap.getText(), txtKeterangan.getText(), new String(txtPassword.getPassword()), id};
        // On a failed write the form stays open with the typed values, so the user can correct
        // them and save again.
        if (id == -1 ? DB.getInstance().update("insert into pemakai (nama,namaLengkap,keterangan,password) values (?,?,?,?)", Arrays.copyOf(values, 4))
                : DB.getInstance().update("update pemakai set nama=?,namaLengkap=?,keterangan=?,password=? where id=?", values)) {
            setVisible(false);
        }
    }

    // Variables declaration
    private JButton cancelButton;
    private JButton saveButton;
    private JTextField txtKeterangan;
    private JTextField txtNama;
    private JTextField txtNamaLengkap;
    private JPasswordField txtPassword;
    // End of variables declaration
}
