/*
 * Starts the whole editor on the event thread, drives it through its menu actions, and checks
 * frames, diagrams, records, the log and saved files. Helpers find menu actions by name, and wait
 * until JProjectAction reports a project's graph as the focused project. Another helper answers
 * modal file dialogs while the action runs on a second thread. Swing work goes through
 * invokeAndWait, and waitFor polls for results that arrive later. All tests are skipped when no
 * display is present.
 */
package pelvolio.pnn.jgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.editor.JGraphEditorFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import pelvolio.pnn.core.Param;
import pelvolio.pnn.jgraph.action.JProjectAction;

/** The started editor: menu, projects, running a network, saving and loading its diagram (needs a display, e.g. xvfb-run). */
public class JPNNStartTest {
	JFrame frame;
	JPNNPane pane;

	@Before
	public void start() throws Exception {
		// Assume marks the test as skipped, not failed, when there is no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		SwingUtilities.invokeAndWait(() -> frame = JPNNStart.start());
		// The editor pane is the first component of the frame's content pane.
		pane = (JPNNPane) frame.getContentPane().getComponent(0);
	}

	@After
	public void close() {
		// frame is null when start was skipped, so there is nothing to close.
		if (frame != null)
			frame.dispose();
	}

	List<JGraphEditorAction> menuActions() {
		List<JGraphEditorAction> list = new ArrayList<JGraphEditorAction>();
		// Casts every menu component to JMenuItem and its action to JGraphEditorAction, so the
		// menus must hold only such items.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
				list.add((JGraphEditorAction) ((JMenuItem) c).getAction());
		return list;
	}

	void act(String name) throws Exception {
		// Runs each action that has the name, passing a null event, on the event thread; a name
		// that matches nothing does nothing.
		SwingUtilities.invokeAndWait(() -> {
			for (JGraphEditorAction a : menuActions())
				if (a.getName().equals(name))
					a.actionPerformed(null);
		});
	}

	static void waitFor(BooleanSupplier c) throws Exception {
		// Polls up to 100 times, 50 ms apart, about 5 seconds in all; the last check fails the
		// test if the condition never held.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	JProjectData newProject() throws Exception {
		// The new project becomes the editor's current project and is then given focus.
		act(JProjectAction.NAME_NEWPROJECT);
		JProjectData p = pane.editor.getCurrentProject();
		focus(p);
		return p;
	}

	void focus(JProjectData p) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Focus arrives later, so the wait below holds until JProjectAction sees p as the
			// project of the permanent focus owner.
			frame.toFront();
			p.diagram.pane.getGraph().requestFocus();
		});
		waitFor(() -> JProjectAction.getPermanentFocusOwnerProject() == p);
	}

	List<UnitCell> unitCells(JGraph g) {
		List<UnitCell> cells = new ArrayList<UnitCell>();
		// getDescendants also walks into children, so unit cells nested inside layer cells are
		// found too.
		for (Object c : DefaultGraphModel.getDescendants(g.getModel(), g.getRoots()))
			if (c instanceof UnitCell)
				cells.add((UnitCell) c);
		return cells;
	}

	@Test
	public void startShowsMenuOfAllActionsLogAndControlPanel() throws Exception {
		Set<JGraphEditorAction> all = new HashSet<JGraphEditorAction>();
		for (JGraphEditorAction a : menuActions())
			all.add(a);
		// The set counts an action that appears in several menus only once: 39 distinct actions.
		assertEquals(39, all.size());
		assertTrue(menuActions().stream().anyMatch(a -> a.getName().equals(JProjectAction.NAME_RUNDRMMATHORTHO)));
		assertTrue(SwingUtilities.isDescendingFrom(pane.editor.getCtrlPanel(), frame));
		assertTrue(frame.isShowing() && pane.tree.isShowing());
	}

	@Test
	public void newProjectOpensItsFrameWithDiagram() throws Exception {
		JProjectData p1 = newProject(), p2 = newProject();
		// Projects are named by creation order, Project1 then Project2.
		assertEquals("Project1", p1.file.toString());
		assertEquals("Project2", p2.file.toString());
		assertTrue(p1 == JPNNPane.getProjectData(p1.file));
		assertTrue(p1.diagram.getParent() == p1.file);
		assertEquals("Network", p1.diagram.toString());
		assertTrue(p2.sim.getViewFrame() == pane.frames.get(p2));
		assertTrue(JPNNPane.getDiagramContainer(pane.frames.get(p2)).getComponent(0) == p2.diagram.pane);
		// The second project's file is child 1 of the model root.
		assertTrue(((JGraphEditorFile) pane.editor.getModel().getChild(pane.editor.getModel().getRoot(), 1)) == p2.file);
	}

	@Test
	public void initShowsLayersAndStepRecoloursUnitsAndFillsRecords() throws Exception {
		JProjectData p = newProject();
		// Initialising K-WTA shows its layers with 20 unit cells in all.
		act(JProjectAction.NAME_INITKWTA);
		List<UnitCell> cells = unitCells(p.diagram.pane.getGraph());
		assertEquals(20, cells.size());
		// Clicks the control panel's Step button on the event thread.
		for (Component c : pane.editor.getCtrlPanel().getComponents())
			if (c instanceof JButton && ((JButton) c).getText().equals("Step"))
				SwingUtilities.invokeAndWait(() -> ((JButton) c).doClick());
		// one step of Param.tick ms
		assertEquals(Param.tick, p.sim.getTime());
		UnitCell cell = cells.get(7);
		// After the step, the cell's background is the colour the diagram's colour map gives for
		// its unit's out and phase.
		assertEquals(p.diagram.getColorMap().getColor(cell.unit.out, cell.unit.phase),
				GraphConstants.getBackground(cell.getAttributes()));
		JList log = (JList) ((JLogPane) findLog(frame.getContentPane())).getViewport().getView();
		// The log fills in later, so this waits for its first entry before reading it.
		waitFor(() -> log.getModel().getSize() > 0);
		assertEquals("Start", log.getModel().getElementAt(0).toString());
		// one tab per recorder channel (out and act of K-WTA), holding the step's record at time Param.tick
		Container tabs = JPNNPane.getDiagramContainer(pane.frames.get(p));
		// The container holds three tabs; the one at index 1 is read as a record pane.
		assertEquals(3, tabs.getComponentCount());
		JRecordPane records = (JRecordPane) tabs.getComponent(1);
		// The row for step 1 at time tick appears with tabs on either side.
		assertTrue(((JTextPane) records.getViewport().getView()).getText().contains("\t1\t" + Param.tick + "\t"));
	}

	/**
	 * Depth-first search that returns the first JLogPane; a branch that holds one is searched a
	 * second time to return it.
	 */
	static Component findLog(Container c) {
		for (Component k : c.getComponents())
			if (k instanceof JLogPane)
				return k;
			else if (k instanceof Container && findLog((Container) k) != null)
				return findLog((Container) k);
		return null;
	}

	@Test
	public void saveThenLoadRestoresLayoutAndUnits() throws Exception {
		JProjectData p = newProject();
		act(JProjectAction.NAME_INITSEGMENTATION);
		JGraph graph = p.diagram.pane.getGraph();
		// The first root's bounds before saving are what the loaded diagram must match.
		Rectangle2D bounds = graph.getCellBounds(graph.getRoots()[0]);
		File file = File.createTempFile("net", ".dgm");
		// The temporary file is deleted when the JVM exits.
		file.deleteOnExit();
		answerFileDialog(JProjectAction.NAME_SAVENETDIAGRAM, file);
		assertTrue(file.length() > 0);
		// Removes every root along with its children, so only the load can bring the cells back.
		SwingUtilities.invokeAndWait(() -> graph.getGraphLayoutCache().remove(graph.getRoots(), true, true));
		// Focus is given back to the project before the next file action.
		focus(p);
		answerFileDialog(JProjectAction.NAME_LOADNETDIAGRAM, file);
		JGraph loaded = p.diagram.pane.getGraph();
		assertEquals(bounds, loaded.getCellBounds(loaded.getRoots()[0]));
		// Every loaded unit cell must point to a unit of the network's first layer, so loading
		// links cells to the live units.
		assertTrue(unitCells(loaded).stream().allMatch(c -> p.sim.network.getLayers().get(0).units.contains(c.unit)));
		// cancelling the dialog leaves the diagram as it is
		focus(p);
		answerFileDialog(JProjectAction.NAME_LOADNETDIAGRAM, null);
		assertTrue(p.diagram.pane.getGraph() == loaded);
	}

	/** Runs the action, which shows a modal file dialog, and approves file (or cancels on null). */
	void answerFileDialog(String action, File file) throws Exception {
		// A one-slot array passes a failure from the worker thread out to the test thread.
		Throwable[] failure = new Throwable[1];
		// The action runs on its own thread because the modal dialog blocks it until the dialog is
		// closed.
		Thread t = new Thread(() -> {
			try {
				act(action);
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		t.start();
		JFileChooser[] chooser = new JFileChooser[1];
		waitFor(() -> {
			// Takes the first content component of the showing dialog as the file chooser.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					chooser[0] = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
			return chooser[0] != null;
		});
		SwingUtilities.invokeAndWait(() -> {
			if (file == null)
				chooser[0].cancelSelection();
			else {
				chooser[0].setSelectedFile(file);
				chooser[0].approveSelection();
			}
		});
		// Waits at most 10 seconds; the worker must have finished, without an error.
		t.join(10000);
		assertTrue(failure[0] == null && !t.isAlive());
	}
}
