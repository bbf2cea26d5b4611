/*
 * Shows one table row per unit: layer.units first, then layer.extraUnits if present. The columns
 * are row index, label, out, phase and act. update() rewrites the rows in place, adding rows or
 * trimming them from the end so the table matches the current unit count.
 */
package pelvolio.pnn.visual;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Unit;

public class LayerDataPane extends JScrollPane implements Updatable {

	private static final long serialVersionUID = 1L;
	/**
	 * The table sits in this inner scroll pane, which is itself the viewport view of this pane.
	 */
	private JScrollPane jScrollPane = null;
	private JTable jTable = null;
	private DefaultTableModel model = null;
	private Layer layer = null;

	/**
	 * This is the default constructor
	 */
	public LayerDataPane(Layer layer) {
		super();
		this.layer = layer;
		initialize();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(587, 300);
        this.setViewportView(getJScrollPane());
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}
	
	/**
	 * This method initializes jTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getJTable() {
		if (jTable == null) {
			model = new DefaultTableModel();
			jTable = new JTable(model);
			model.addColumn("Unit #");
			model.addColumn("Label");
			model.addColumn("Out");
			model.addColumn("Phase");
			model.addColumn("Act");
			
			// The model and jTable must be assigned before this call, since updateContent uses
			// both.
			updateContent();
		}
		return jTable;
	}
	
	/**
	 * Set the row.
	 * Extend the number of row if necessary.
	 * @param model
	 * @param row
	 * @param u
	 */
	private void setRow(DefaultTableModel model, int row, Unit u) {
		// Pads with empty rows until index row exists. Writing row 4 into a 2-row model adds rows
		// 2, 3 and 4.
		while(model.getRowCount() <= row) {
			model.addRow((Vector<?>)null);
		}
		model.setValueAt(row, row, 0);
		model.setValueAt(u.label, row, 1);
		model.setValueAt(u.out, row, 2);
		model.setValueAt(u.phase, row, 3);
		model.setValueAt(u.act, row, 4);
	}
	
	public void updateContent() {
		int row = 0;
		for(Unit u : layer.units) {
			setRow(model, row++, u);
		}
		if (layer.extraUnits != null) {
			for(Unit u : layer.extraUnits) {
				setRow(model, row++, u);
			}
		}
		// Drops leftover rows from the end. With 3 units and 2 extra units, rows 0–4 remain; a
		// model that had 7 rows loses rows 6 and 5.
		while(model.getRowCount() > row) {
			model.removeRow(model.getRowCount() - 1);
		}
		this.jTable.setModel(model);
	}

	public void update() {
		updateContent();
	}

}
