package pelvolio.pnn.jgraph;

import com.jgraph.editor.JGraphEditorFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyVetoException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;

import pelvolio.pnn.visual.UpdatableInternalFrame;

/**
 * The editor's application pane: the tree of open files beside a desktop with the control panel,
 * the log and one frame per project. A project's frame holds a tabbed container with its diagram
 * pane and one record pane per recorder channel; it opens when the project data is added to the
 * model, and the project becomes the current one when its frame or tree node is selected.
 */
public class JPNNPane extends JPanel {
	private static final long serialVersionUID = 1L;

	protected JPNNEditor editor;
	protected JTree tree;
	protected JDesktopPane desktop = new JDesktopPane();
	protected Map<JProjectData, JProjectInternalFrame> frames = new HashMap<JProjectData, JProjectInternalFrame>();

	public JPNNPane(JPNNEditor editor, JControlPanel ctrlPanel, JLogPane logPane) {
		super(new BorderLayout());
		this.editor = editor;
		tree = new JTree(editor.getModel());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), desktop);
		split.setDividerLocation(160);
		add(split);

		UpdatableInternalFrame ctrlFrame = new UpdatableInternalFrame("Control Panel", false, false, false, true);
		ctrlFrame.getContentPane().add(ctrlPanel);
		ctrlFrame.addUpdatable(ctrlPanel);
		ctrlFrame.setRefreshRate(200);
		ctrlFrame.pack();
		ctrlFrame.setLocation(0, 490);
		JInternalFrame logFrame = new JInternalFrame("Log", true, false, true, true);
		logFrame.getContentPane().add(logPane);
		logFrame.setBounds(ctrlFrame.getWidth() + 10, 490, 460, ctrlFrame.getHeight());
		for (JInternalFrame f : new JInternalFrame[] { ctrlFrame, logFrame }) {
			desktop.add(f);
			f.setVisible(true);
		}

		editor.getModel().addTreeModelListener(new TreeModelListener() {
			public void treeNodesInserted(TreeModelEvent e) {
				for (Object child : e.getChildren()) {
					if (e.getTreePath().getPathComponent(0) == editor.getModel().getRoot())
						tree.makeVisible(e.getTreePath().pathByAddingChild(child));
					opened((TreeNode) child);
				}
			}

			public void treeNodesChanged(TreeModelEvent e) {
			}

			public void treeNodesRemoved(TreeModelEvent e) {
			}

			public void treeStructureChanged(TreeModelEvent e) {
			}
		});
		tree.addTreeSelectionListener(e -> {
			Object node = e.getPath().getLastPathComponent();
			while (node instanceof TreeNode && !(node instanceof JGraphEditorFile))
				node = ((TreeNode) node).getParent();
			JProjectData project = (node == null) ? null : getProjectData((JGraphEditorFile) node);
			if (project != null && frames.containsKey(project))
				selectProject(project);
		});
	}

	/**
	 * Opens the frame of every project data in the inserted subtree not yet open (a file may come
	 * with its children).
	 */
	protected void opened(TreeNode node) {
		if (node instanceof JProjectData && !frames.containsKey(node))
			openProject((JProjectData) node);
		for (Object child : Collections.list(node.children()))
			opened((TreeNode) child);
	}

	protected void openProject(JProjectData project) {
		JNetworkDiagramPane pane = editor.getFactory().createDiagramPane(project.diagram);
		project.diagram.setPane(pane);
		JTabbedPane container = new JTabbedPane();
		container.add(project.diagram.toString(), pane);
		JProjectInternalFrame frame = new JProjectInternalFrame(editor, project.file.toString(), true, false, true, true);
		frame.getContentPane().add(container);
		frame.setProject(project);
		project.sim.setViewFrame(frame);
		// the frame shows the records of every channel
		project.sim.getRecorder().setEnableRecord(true);
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				editor.setCurrentProject(project);
			}
		});
		int n = frames.size() % 10;
		frame.setBounds(30 * n, 30 * n, 900, 450);
		frames.put(project, frame);
		desktop.add(frame);
		frame.setVisible(true);
		selectProject(project);
	}

	/**
	 * Brings the project's frame to front and gives its graph the focus, which the actions follow.
	 */
	protected void selectProject(JProjectData project) {
		JProjectInternalFrame frame = frames.get(project);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			// stays unselected
		}
		editor.setCurrentProject(project);
		project.diagram.pane.getGraph().requestFocusInWindow();
	}

	/**
	 * Called when a diagram's graph was replaced (a loaded diagram): the new graph gets the editor's
	 * tool, and the tree shows the file's nodes anew once the load is done.
	 */
	public void refreshDiagram(JNetworkDiagram diagram) {
		diagram.pane.getGraph().setMarqueeHandler(editor.getKit().getSelectedTool());
		SwingUtilities.invokeLater(() -> {
			if (diagram.getParent() != null)
				editor.getModel().nodeStructureChanged(diagram.getParent());
		});
	}

	/**
	 * The project data among the file's children, or null.
	 */
	public static JProjectData getProjectData(JGraphEditorFile file) {
		for (Object child : Collections.list(file.children()))
			if (child instanceof JProjectData)
				return (JProjectData) child;
		return null;
	}

	/**
	 * The container of diagram and record panes inside the component, or null.
	 */
	public static Container getDiagramContainer(Component c) {
		if (c instanceof JTabbedPane)
			return (Container) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Container found = getDiagramContainer(child);
				if (found != null)
					return found;
			}
		return null;
	}
}
