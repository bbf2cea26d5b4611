package pelvolio.pnn.jgraph;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.factory.JGraphEditorFactoryMethod;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.w3c.dom.Node;

import pelvolio.pnn.core.Logger;

/**
 * Scroll pane that shows log entries as a list, one line per entry, with a right-click menu to
 * clear it.
 */
public class JLogPane extends JScrollPane implements Logger.Output {
	private static final long serialVersionUID = 5526796863638230557L;

	private JList jList = null;
	private DefaultListModel listModel = null;
	private JPopupMenu jPopupMenu = null;
	private JMenuItem jMenuClear = null;



	/**
	 * Constructor
	 *
	 */
	public JLogPane() {
		super();
		initialize();
	}

	/**
	 * Constructor
	 *
	 * @param view
	 *            View to put into viewport
	 */
	public JLogPane(Component view) {
		super(view);
		initialize();
	}

	/**
	 * Constructor, set scroll bar modes
	 *
	 * @param vsbPolicy
	 *            Which scroll bar policy on vertical side. Valid values are
	 *            present in JScrollPane class.
	 * @param hsbPolicy
	 *            Which scroll bar policy on horizontal side. Valid values are
	 *            present in JScrollPane class.
	 */
	public JLogPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		initialize();
	}

	/**
	 * Constructor, set scroll bar modes
	 *
	 * @param view
	 *            View to put into viewport
	 * @param vsbPolicy
	 *            Which scroll bar policy on vertical side. Valid values are
	 *            present in JScrollPane class.
	 * @param hsbPolicy
	 *            Which scroll bar policy on horizontal side. Valid values are
	 *            present in JScrollPane class.
	 */
	public JLogPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		initialize();
	}

	/**
	 * Initializes all the gui
	 */
	private void initialize() {
		// Every constructor ends here. The list replaces any view passed to the constructor.
		this.setViewportView(getJList());

	}

	public void add(Logger.LogEntry entry) {
		// Entries arriving before the list exists are dropped.
		if(jList == null || listModel == null)
			return;

		listModel.addElement(entry.toString());
		// Scrolls to the newest entry after each append.
		jList.ensureIndexIsVisible(listModel.getSize() - 1);
	}

	/**
	 * This method initializes jList
	 *
	 * @return javax.swing.JList
	 */
	private JList getJList() {
		if (jList == null) {
			// The model and the list are created together, so both are set once getJList has run.
			listModel = new DefaultListModel();
			jList = new JList(listModel);
			jList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// A right click (BUTTON3) opens the shared popup at the pointer.
					if (evt.getButton() == MouseEvent.BUTTON3) {
						JPopupMenu jMenu = getJPopupMenu();
						jMenu.show(evt.getComponent(), evt.getX(), evt.getY());
					}
				}
			});
		}

		return jList;
	}

	public void onClearLog() {
		listModel.clear();
	}

	/**
	 * This method initializes jPopupMenu
	 *
	 * @return javax.swing.JPopupMenu
	 */
	private JPopupMenu getJPopupMenu() {
		// The popup and its single item are built once and reused.
		if (jPopupMenu == null) {
			jPopupMenu = new JPopupMenu();
			jPopupMenu.add(getJMenuClear());
		}

		return jPopupMenu;
	}

	/**
	 * This method initializes jMenuClear
	 *
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getJMenuClear() {
		if (jMenuClear == null) {
			jMenuClear = new JMenuItem();
			jMenuClear.setText("Clear log");
			jMenuClear
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							onClearLog();
						}
					});
		}

		return jMenuClear;
	}


	public static class FactoryMethod extends JGraphEditorFactoryMethod {
		public static String NAME = "createLogPane";
		protected JGraphEditor editor;

		public FactoryMethod(JGraphEditor editor) {
			super(NAME);
			this.editor = editor;
		}

		@Override
		public Component createInstance(Node configuration) {
			// Each call returns a new, empty pane, and the configuration node is not read.
			return new JLogPane();
		}

	}
}
