/*
 * Editor factory that builds network diagram panes and record panes. Its diagram panes get a
 * JGraph built on the diagram's own layout cache, and each record pane is tied to one recorder
 * channel.
 */
package pelvolio.pnn.jgraph;

import com.jgraph.editor.JGraphEditorDiagram;
import com.jgraph.editor.JGraphEditorFactory;
import com.jgraph.editor.JGraphEditorKit;

import org.jgraph.JGraph;

import pelvolio.pnn.core.RecorderChannel;

public class JPNNFactory extends JGraphEditorFactory {

	public JPNNFactory()
	{
	}

	public JPNNFactory(JGraphEditorKit kit)
	{
		super(kit);
	}

	public JNetworkDiagramPane createDiagramPane(
			JGraphEditorDiagram diagram)
		{
			// The graph uses the diagram's layout cache, so the pane and the diagram see the same
			// cell views. The diagram must be a JNetworkDiagram.
			JGraph graph = createGraph(diagram.getGraphLayoutCache());
			return new JNetworkDiagramPane(
					(JNetworkDiagram)diagram, graph);
		}
	
	public JRecordPane createRecordPane(
			RecorderChannel item){
				
				return new JRecordPane(item);
			}
}
