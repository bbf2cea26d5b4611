package pelvolio.pnn.jgraph;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.jgraph.graph.CellViewFactory;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphLayoutCache;

/**
 * Layout cache of a network diagram whose model, view factory and cell views can be saved and
 * replaced by loaded ones.
 */
public class PNNLayoutCache extends GraphLayoutCache {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns the cell to view mapping, for saving.
	 */
	public Map getMappings() {
		return mapping;
	}

	/**
	 * Makes this cache show the given model through the given (loaded) views. The views are kept,
	 * so every cell keeps its saved bounds and attributes.
	 */
	public void replaceCells(DefaultGraphModel model, CellViewFactory factory, Map mapping,
			Map hiddenMapping, Set localAttributes, boolean partial) {
		this.graphModel = model;
		this.factory = factory;
		this.mapping = new Hashtable(mapping);
		this.hiddenMapping = new WeakHashMap(hiddenMapping);
		this.localAttributes = localAttributes;
		this.partial = partial;
		visibleSet.clear();
		if (partial)
			visibleSet.addAll(mapping.keySet());
		reloadRoots();
		updatePorts();
	}
}
