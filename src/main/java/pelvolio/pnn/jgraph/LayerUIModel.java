package pelvolio.pnn.jgraph;

import java.awt.geom.Rectangle2D;
import java.util.IdentityHashMap;
import java.util.Map;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.UnitGroup;

/**
 * Plans the cells of a layer: a caption above a content box holding one block per unit group, the
 * blocks side by side (HORIZONTAL_GROUP) or stacked (VERTICAL_GROUP), the units of a block in rows
 * of width units. All rectangles are relative to the layer cell's top-left corner.
 */
public class LayerUIModel {
	public enum GroupLayout {
		HORIZONTAL_GROUP, VERTICAL_GROUP
	}

	public static final int UNIT = 10, UNIT_GAP = 2, GROUP_PAD = 3, GROUP_GAP = 4, CONTENT_PAD = 4,
			MARGIN = 5, CAPTION_HEIGHT = 20;

	protected Layer layer;
	protected GroupLayout groupLayout = GroupLayout.HORIZONTAL_GROUP;
	// units per row and rows of a group; -1 lets the model choose
	protected int width = -1, height = -1;

	public LayerUIModel(Layer layer) {
		this.layer = layer;
	}

	public Layer getLayer() {
		return layer;
	}

	public void setGroupLayout(GroupLayout groupLayout) {
		this.groupLayout = groupLayout;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Units per row for a group of n units: the width if set, else enough for height rows, else a
	 * square.
	 */
	protected int columns(int n) {
		int cols = width > 0 ? width : height > 0 ? (n + height - 1) / height : (int) Math.ceil(Math.sqrt(n));
		return Math.max(1, cols);
	}

	/**
	 * Keys: "layer_rect", "caption_rect", "content_rect", each unit group with new units and each of
	 * their units.
	 */
	public Map<Object, Rectangle2D.Double> planObjectBounds() {
		// identity keys: groups are Vectors, whose equals compares their contents
		Map<Object, Rectangle2D.Double> plan = new IdentityHashMap<Object, Rectangle2D.Double>();
		double x0 = MARGIN + CONTENT_PAD, y0 = 2 * MARGIN + CAPTION_HEIGHT + CONTENT_PAD;
		double x = x0, y = y0, right = x0, bottom = y0;
		for (UnitGroup own : layer.groups) {
			if (!own.hasNewUnits())
				continue;
			if (own.isEmpty()) {
				plan.put(own, new Rectangle2D.Double(x0, y0, 0, 0));
				continue;
			}
			int cols = columns(own.size()), rows = (own.size() + cols - 1) / cols;
			Rectangle2D.Double r = new Rectangle2D.Double(x, y, 2 * GROUP_PAD + cols * (UNIT + UNIT_GAP) - UNIT_GAP,
					2 * GROUP_PAD + rows * (UNIT + UNIT_GAP) - UNIT_GAP);
			plan.put(own, r);
			for (int i = 0; i < own.size(); i++)
				plan.put(own.get(i), new Rectangle2D.Double(x + GROUP_PAD + (i % cols) * (UNIT + UNIT_GAP),
						y + GROUP_PAD + (i / cols) * (UNIT + UNIT_GAP), UNIT, UNIT));
			right = Math.max(right, r.getMaxX());
			bottom = Math.max(bottom, r.getMaxY());
			if (groupLayout == GroupLayout.VERTICAL_GROUP)
				y = r.getMaxY() + GROUP_GAP;
			else
				x = r.getMaxX() + GROUP_GAP;
		}
		double contentW = right - x0 + 2 * CONTENT_PAD, contentH = bottom - y0 + 2 * CONTENT_PAD;
		plan.put("caption_rect", new Rectangle2D.Double(MARGIN, MARGIN, contentW, CAPTION_HEIGHT));
		plan.put("content_rect", new Rectangle2D.Double(MARGIN, y0 - CONTENT_PAD, contentW, contentH));
		plan.put("layer_rect", new Rectangle2D.Double(0, 0, contentW + 2 * MARGIN, y0 - CONTENT_PAD + contentH + MARGIN));
		return plan;
	}

	public String toString() {
		return layer.label;
	}
}
