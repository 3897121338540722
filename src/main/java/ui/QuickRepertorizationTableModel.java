/*
 * Read-only Swing table model over a fixed String grid and its header names; it keeps the arrays
 * it is given without copying them.
 */
package ui;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only model of the quick repertorization table; data is indexed [row][column] and may be null.
 */
public class QuickRepertorizationTableModel extends AbstractTableModel {

    private final String[][] data;
    private final String[] columnNames;

    public QuickRepertorizationTableModel(String[][] data, String[] columnNames) {
        this.data = data;
        this.columnNames = columnNames;
    }

    @Override
    public int getRowCount() {
        // A null grid shows as an empty table.
        return data == null ? 0 : data.length;
    }

    @Override
    public int getColumnCount() {
        // The column count comes from the headers, so each row must have at least that many
        // entries.
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        return data[row][column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
