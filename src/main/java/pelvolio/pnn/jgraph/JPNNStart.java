package pelvolio.pnn.jgraph;

import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorSettings;
import com.jgraph.pad.graph.JGraphpadBusinessObject;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.jgraph.graph.DefaultGraphCell;

import pelvolio.pnn.core.Logger;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.jgraph.action.JProjectAction;

/**
 * Starts the network editor: the editor with its kit, actions and layer tool, and its window with
 * the menus, the application pane, the log and the control panel.
 */
public class JPNNStart {
	public static JFrame start() {
		JGraphEditorKit kit = new JGraphEditorKit();
		JPNNEditor editor = new JPNNEditor(new JGraphEditorSettings(), new JGraphEditorModel(), kit,
				new JPNNFactory(kit));
		Logger logger = new Logger();
		editor.setLogger(logger);
		ProcessorHost.getInstance().setLog(logger);
		kit.addTool(new JLayerTool(editor, new DefaultGraphCell(new JGraphpadBusinessObject("Layer"))));
		JProjectAction.AllActions actions = new JProjectAction.AllActions(editor);
		kit.addBundle(actions);

		// init actions build networks, run and opt actions are batch runs, the rest work on projects
		JMenu project = new JMenu("Project"), nets = new JMenu("Networks"), batch = new JMenu("Batch Runs");
		for (JGraphEditorAction a : actions.getActions())
			(a.getName().startsWith("init") ? nets : a.getName().matches("(run|opt).*") ? batch : project).add(a);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(project);
		menuBar.add(nets);
		menuBar.add(batch);

		JLogPane logPane = new JLogPane();
		logger.setLogOutput(logPane);
		JControlPanel ctrlPanel = new JControlPanel();
		editor.setCtrlPanel(ctrlPanel);

		JFrame frame = new JFrame(JPNNEditor.VERSION);
		frame.setJMenuBar(menuBar);
		frame.getContentPane().add(new JPNNPane(editor, ctrlPanel, logPane));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1200, 760);
		frame.setVisible(true);
		return frame;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(JPNNStart::start);
	}
}
