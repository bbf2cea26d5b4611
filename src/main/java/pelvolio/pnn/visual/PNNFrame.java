package pelvolio.pnn.visual;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Logger;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Simulation;
import pelvolio.pnn.wm.DataSet;
import pelvolio.pnn.wm.Develop;
import pelvolio.pnn.wm.WM;
import pelvolio.pnn.wm.WMData;

/**
 * It is a frame to display simulation of one Processor. 
 */
public class PNNFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JMenuBar jJMenuBar = null;
	private JMenu jMenuWM = null;
	private JMenuItem jMenuItemInit = null;
	private JDesktopPane jDesktopPane = null;
	private ControlPanel jControlPanel = null;
	private LogPane jLogPane = null;
	/**
	 * ControlPanel reads this field directly. It stays null until Working Memory > Initialize is
	 * chosen.
	 */
	public Simulation sim = null;
	protected Logger log = null;
	private JMenu jMenuWindows = null;
	private JMenuItem jMenuCascade = null;
	/**
	 * Number of active layer panels.
	 */
	private int layerNum = 0;
	/**
	 * Number of times of tens marks.
	 */
	private int layerTenCount = 0;
	/**
	 * The shift of next window on the desktop.
	 */
	private static int cascadeShift = 30;

	public static void main(String[] args) {
		PNNFrame frame = new PNNFrame();
		frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * This is the default constructor
	 */
	public PNNFrame() {
		super();
		// initialize must run first: it creates jDesktopPane, which the two create methods use
		// through the field, not the getter.
		initialize();
		createControlPanel();
		createLogView();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(800, 600);
        this.setContentPane(getJDesktopPane());
        this.setJMenuBar(getJJMenuBar());
        this.setTitle("PNN Simulator");
	}

	/**
	 * This method initializes jJMenuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getJMenuWM());
			jJMenuBar.add(getJMenuWindows());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes jMenuWM	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJMenuWM() {
		if (jMenuWM == null) {
			jMenuWM = new JMenu();
			jMenuWM.setText("Working Memory");
			jMenuWM.add(getJMenuItemInit());
		}
		return jMenuWM;
	}

	/**
	 * This method initializes jMenuItemInit	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItemInit() {
		if (jMenuItemInit == null) {
			jMenuItemInit = new JMenuItem();
			jMenuItemInit.setText("Initialize");
			jMenuItemInit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onInitialize();
				}
			});
		}
		return jMenuItemInit;
	}

	/**
	 * Each call builds a new model over 10 digit items and replaces sim. The control panel picks
	 * up the new simulation on its next update.
	 */
	private void onInitialize() {
		ItemSet items = new ItemSet();
		items.initDigits(10);
		WM model = Develop.initWorkMem(this, items);
		DataSet dataSet=Develop.repetitionTestSet(items);
		sim = new Simulation(model, new WMData(dataSet));
	}
	
	/**
	 * This method initializes jDesktopPane	
	 * 	
	 * @return javax.swing.JDesktopPane	
	 */
	private JDesktopPane getJDesktopPane() {
		if (jDesktopPane == null) {
			jDesktopPane = new JDesktopPane();
			jDesktopPane.setPreferredSize(new Dimension(800, 600));
		}
		return jDesktopPane;
	}
	
	/**
	 * Add a view of a Layer into the desktop.
	 * @param layer
	 * @return The LayerDataPane for further operation
	 */
	public LayerDataPane addLayerView(Layer layer) {
		UpdatableInternalFrame frame = new UpdatableInternalFrame(layer.label, 
				true, true, true, true);
		frame.setRefreshRate(500);
		LayerDataPane pane = null;
		// On failure this returns null and adds nothing to the desktop, so callers must check for
		// null.
		try {
			pane = new LayerDataPane(layer);
			frame.addUpdatable(pane);
		} catch (Exception e) {
			return null;
		}
		// Windows step 30 pixels down and right for each layer within a group of ten, and each
		// group shifts 80 pixels right. Layer 13 with layerTenCount 1 goes to (170, 90).
		frame.setBounds(cascadeShift*(layerNum%10) + layerTenCount*80, 
				cascadeShift*(layerNum%10), 200, 200);
		layerNum += 1;
		// layerTenCount cycles 0 to 3, so the 41st layer window returns to the first group's
		// column.
		if(layerNum%10 == 0) {
			if(layerTenCount<3) 
				layerTenCount += 1;
			else
				layerTenCount = 0;
		}
		jDesktopPane.add(frame);
		frame.setVisible(true);
		frame.getContentPane().add(pane, BorderLayout.CENTER);
		// pack resizes the frame to its content's preferred size, so only the position from
		// setBounds is kept.
		frame.pack();
		jDesktopPane.setSelectedFrame(frame);
		return pane;
	}

	/**
	 * Create a control panel.
	 */
	public boolean createControlPanel() {
		UpdatableInternalFrame frame = new UpdatableInternalFrame("Control Panel", 
				true, true, true, true);
		frame.setRefreshRate(200);
		try {
			jControlPanel = new ControlPanel(this);
			frame.addUpdatable(jControlPanel);
		} catch (Exception e) {
			return false;
		}
		jDesktopPane.add(frame);
		frame.setVisible(true);
		// The pack call below resizes the frame to the panel's preferred size, replacing this
		// size.
		frame.setSize(new Dimension(257,100));
		frame.getContentPane().add(jControlPanel, BorderLayout.CENTER);
		frame.pack();
		jDesktopPane.setSelectedFrame(frame);
		return true;
	}
	
	/**
	 * Create a log view for log.
	 */
	private void createLogView() {
		JInternalFrame frame = new JInternalFrame("Log", 
				true, true, true, true);
		try {
			log = new Logger();
			// This registers the frame's logger with the shared ProcessorHost instance, so its
			// messages reach this pane.
			ProcessorHost.getInstance().setLog(log);
			this.jLogPane = new LogPane();
			log.setLogOutput(this.jLogPane);
		} catch (Exception e) {
			// If setup fails, no log window is added.
			return;
		}
		jDesktopPane.add(frame);
		frame.setVisible(true);
		frame.setSize(new Dimension(257,140));
		frame.getContentPane().add(jLogPane, BorderLayout.CENTER);
		frame.pack();
		jDesktopPane.setSelectedFrame(frame);
	}

	/**
	 * This method initializes jMenuWindows	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJMenuWindows() {
		if (jMenuWindows == null) {
			jMenuWindows = new JMenu();
			jMenuWindows.setText("Windows");
			jMenuWindows.add(getJMenuCascade());
		}
		return jMenuWindows;
	}
	
	/**
	 * This method initializes jMenuCascade	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuCascade() {
		if (jMenuCascade == null) {
			jMenuCascade = new JMenuItem();
			jMenuCascade.setText("Cascade");
			jMenuCascade.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The back frame goes to the top left; each frame nearer the front steps down
					// and right, keeping the stacking order.
					JInternalFrame[] frames = jDesktopPane.getAllFrames();
					for (int i = frames.length - 1, k = 0; i >= 0; i--, k++) {
						frames[i].setLocation(k * cascadeShift, k * cascadeShift);
						frames[i].toFront();
					}
				}
			});
		}
		return jMenuCascade;
	}

}
