package pelvolio.pnn.visual;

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

import pelvolio.pnn.core.Logger;

/**
 * Uses JScrollPane and JList to display logged message. 
 * Should be placed into a JInternalFrame.
 */
public class LogPane extends JScrollPane implements Logger.Output {

	private static final long serialVersionUID = 1L;
	private JList jList = null;
	private DefaultListModel listModel = null;
	private JPopupMenu jPopupMenu = null;
	private JMenuItem jMenuClear = null;

	/**
	 * This is the default constructor
	 */
	public LogPane() {
		super();
		initialize();
	}

	/**
	 * @param view
	 */
	public LogPane(Component view) {
		super(view);
		initialize();
	}

	/**
	 * @param vsbPolicy
	 * @param hsbPolicy
	 */
	public LogPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		initialize();
	}

	/**
	 * @param view
	 * @param vsbPolicy
	 * @param hsbPolicy
	 */
	public LogPane(Component view, int vsbPolicy,
			int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		initialize();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(409, 281);
        // This replaces any view passed to a constructor, so the pane always shows the log list.
        this.setViewportView(getJList());
	}
	
	/**
	 * Add a LogEntry into the view list. If the view list doesn't exist, 
	 * this method is a no-op.
	 * @param entry
	 */
	public void add(Logger.LogEntry entry) {
		// Every constructor runs initialize, which creates the list. After construction this check
		// always passes.
		if(jList != null && listModel!= null) {
			listModel.addElement( entry.toString() );
			// This scrolls so the newest entry stays in view.
			jList.ensureIndexIsVisible( listModel.getSize()-1 );
		}
	}
	
	/**
	 * This method initializes jList	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJList() {
		if (jList == null) {
			listModel = new DefaultListModel();
			jList = new JList(listModel);
			/* Set right click option */ 
			jList.addMouseListener(new MouseAdapter() { 

			    public void mouseClicked(MouseEvent e) { 
			            // The popup menu is created on the first right click and reused
			            // afterwards. It appears at the click position.
			            if( e.getButton() == MouseEvent.BUTTON3 ){
			            	JPopupMenu jMenu = getJPopupMenu();
			                  jMenu.show( e.getComponent(), e.getX(), e.getY());                         
			            } 
			    } 
			} );
		}
		return jList;
	}

	/**
	 * listModel is created in getJList, which every constructor reaches, so it is set by the time
	 * this can run.
	 */
	public void onClearLog() {
		listModel.clear();
	}
	
	/**
	 * This method initializes jPopupMenu	
	 * 	
	 * @return javax.swing.JPopupMenu	
	 */
	private JPopupMenu getJPopupMenu() {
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
			jMenuClear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onClearLog();
				}
			});
		}
		return jMenuClear;
	}


}
