/*
 * Internal frame tied to an editor and, optionally, one project. On each update it first adds a
 * record pane for every recorder channel the simulation reports as new. It then refreshes each
 * network diagram pane and record pane found in the frame's diagram container, and finally runs
 * the base frame's update. The editor must return a JPNNFactory for record panes to be created.
 */
package pelvolio.pnn.jgraph;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import pelvolio.pnn.core.Recorder;
import pelvolio.pnn.core.RecorderChannel;
import pelvolio.pnn.visual.UpdatableInternalFrame;

public class JProjectInternalFrame extends UpdatableInternalFrame{
	private static final long serialVersionUID = 2673027466809573773L;
	
	protected JProjectData project = null;
	protected JPNNEditor editor = null;
	
	public JProjectInternalFrame(JPNNEditor editor, String title){
		super(title);
		this.editor = editor;
	}
	
	public JProjectInternalFrame(JPNNEditor editor, String title, boolean resizable){
		super(title,resizable);
		this.editor = editor;
	}
	
	public JProjectInternalFrame(JPNNEditor editor, String title, boolean resizable, boolean closable){
		super(title,resizable, closable);
		this.editor = editor;
	}
	
	public JProjectInternalFrame(JPNNEditor editor, String title, boolean resizable, boolean closable, boolean maximizable){
		super(title,resizable,closable, maximizable);
		this.editor = editor;
	}
	
	public JProjectInternalFrame(JPNNEditor editor, String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable){
		super(title,resizable,closable, maximizable, iconifiable);
		this.editor = editor;
	}
	
	public JProjectData getProject() {
		return project;
	}

	public void setProject(JProjectData project) {
		this.project = project;
	}
	
	@Override
	public synchronized void update(){
		Container diagramContainer = JPNNPane.getDiagramContainer(this);
		// With no diagram container, only the base update runs.
		if(diagramContainer != null){
			// Without a project there is no simulation to read recorder channels from, so no panes
			// are added.
			if(project != null){
				tryAddNewRecordPanes(diagramContainer);
			}
			for(Component pane : diagramContainer.getComponents()){
				if(pane instanceof JNetworkDiagramPane){
					((JNetworkDiagramPane)pane).update();
				}
				if(pane instanceof JRecordPane){
					((JRecordPane)pane).update();
				}
			}
		}
		super.update();
	}
	
	protected void tryAddNewRecordPanes(Container paneContainer){
		Recorder recorder = project.sim.getRecorder();
		List<RecorderChannel> newItems = recorder.getNewItems();
		for(RecorderChannel recItem : newItems){
			JRecordPane pane = editor.getFactory().createRecordPane(recItem);
			// Each pane is added under its channel's record title, which the container can use as
			// the tab or card name.
			paneContainer.add(recItem.getRecordTitle(),pane);
		}
		// Clears the recorder's new-item list after the panes exist, so the next update does not
		// add them again.
		recorder.resetNewItems();
	}
}
