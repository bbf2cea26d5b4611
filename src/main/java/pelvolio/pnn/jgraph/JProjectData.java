/*
 * Tree node labelled "ProjectData" that bundles a simulation, its network diagram and the editor
 * file they belong to, all as public fields set by the constructor.
 */
package pelvolio.pnn.jgraph;

import com.jgraph.editor.JGraphEditorFile;

import javax.swing.tree.DefaultMutableTreeNode;

import pelvolio.pnn.core.Simulation;

public class JProjectData extends DefaultMutableTreeNode{
	
	private static final long serialVersionUID = -467322855835434844L;
	public static final String NODE_NAME = "ProjectData";
	
	public JGraphEditorFile file;
	public JNetworkDiagram diagram;
	public Simulation sim;
	
	public JProjectData(Simulation sim, JNetworkDiagram diagram, JGraphEditorFile file){
		super(NODE_NAME);		
		this.sim = sim;		
		this.file = file;
		this.diagram = diagram;
	}	
}
