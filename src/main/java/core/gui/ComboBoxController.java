/*
 * Fills a combo box from a query and keeps, per item, the first column of its row, so the selected
 * label can be turned back into that value.
 */
package core.gui;

import core.system.DB;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class ComboBoxController {

    private final JComboBox comboBox;
    private final List<String> autoIds = new ArrayList<>();
    private String sql;

    public ComboBoxController(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    public void loadData(String sql) {
        this.sql = sql;
        autoIds.clear();
        comboBox.removeAllItems();
        for (String[] row : DB.getInstance().getDataSet(sql, false)) {
            autoIds.add(row[0]);
            comboBox.addItem(row[1]);
        }
    }

    public void reload() {
        int index = comboBox.getSelectedIndex();
        loadData(sql);
        // Keeps the old position but clamps it to the new last item: index 3 with two items left
        // selects 1, and an empty box gives -1, meaning no selection.
        comboBox.setSelectedIndex(Math.min(index, comboBox.getItemCount() - 1));
    }

    public String getAutoIdFromSelectedIndex() {
        return autoIds.get(comboBox.getSelectedIndex());
    }
}
