/*
 * Editor application for network projects. It holds the current project, the control panel and a
 * logger. Setting the project also passes it to the control panel if one is attached, and the
 * settings constructor installs a new logger in the shared ProcessorHost.
 */
package pelvolio.pnn.jgraph;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorFactory;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorSettings;

import pelvolio.pnn.core.Logger;
import pelvolio.pnn.core.ProcessorHost;

public class JPNNEditor extends JGraphEditor {
	public static final String VERSION = "JPNNEditor (v1.2)";

	protected JProjectData currentProject=null;
	protected JControlPanel ctrlPanel=null;
	protected Logger logger=null;
	
	public JPNNEditor()
	{
		this(null);
	}
	
	/**
	 * The no-argument constructor also reaches this one, but the four-argument constructor does
	 * not, so an editor built that way has a null logger and leaves ProcessorHost's log as it was.
	 */
	public JPNNEditor(JGraphEditorSettings settings)
	{
		this(settings, null, null, null);
		logger = new Logger();
		ProcessorHost.getInstance().setLog(logger);
	}

	
	public JPNNEditor(JGraphEditorSettings settings, JGraphEditorModel model,
			JGraphEditorKit kit, JGraphEditorFactory factory)
		{
			super(settings, model, kit, factory);
		}


		/**
		 * The editor must have been built with a JPNNFactory, or this cast throws
		 * ClassCastException.
		 */
		public JPNNFactory getFactory()
		{
			return (JPNNFactory) factory;
		}


		public JProjectData getCurrentProject() {
			return currentProject;
		}


		/**
		 * The control panel is updated only if it is already attached; setCtrlPanel does not push
		 * the current project to a panel attached later.
		 */
		public void setCurrentProject(JProjectData currentProject) {
			this.currentProject = currentProject;
			if(null != ctrlPanel){
				ctrlPanel.setProject(currentProject);
			}
		}


		public JControlPanel getCtrlPanel() {
			return ctrlPanel;
		}


		public void setCtrlPanel(JControlPanel ctrlPanel) {
			this.ctrlPanel = ctrlPanel;
		}


		public Logger getLogger() {
			return logger;
		}


		public void setLogger(Logger logger) {
			this.logger = logger;
		}
		
		/**
		 * Prints only the version string; it does not start the editor.
		 */
		public static void main(String[] args) {
			System.out.println(VERSION);
		}
	
}
