/*
 * Plans the bounds of a layer's parts under horizontal and vertical group layouts, for four units
 * in the main group and a group made by createGroup(3). planObjectBounds returns one map whose
 * keys are names, groups and units. The plan helper checks the containment rules both tests share,
 * and each test then checks where the blocks sit.
 */
package pelvolio.pnn.jgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Rectangle2D;
import java.util.Map;

import org.junit.Test;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.UnitGroup;

public class LayerUIModelTest {
	/**
	 * The layer has no network; only its units and groups are laid out.
	 */
	Layer layer = new Layer(null, "L");
	UnitGroup sub;

	/**
	 * Adds units to the field layer; JUnit makes a new test instance for each test, so plan runs
	 * once per layer.
	 */
	Map<Object, Rectangle2D.Double> plan(LayerUIModel.GroupLayout layout, int width) {
		for (int i = 0; i < 4; i++)
			layer.addUnit(new Unit());
		sub = layer.createGroup(3);
		LayerUIModel model = new LayerUIModel(layer);
		model.setGroupLayout(layout);
		model.setWidth(width);
		Map<Object, Rectangle2D.Double> plan = model.planObjectBounds();
		Rectangle2D content = plan.get("content_rect"), whole = plan.get("layer_rect");
		// The content box and the caption both lie inside the layer box.
		assertTrue(whole.contains(content) && whole.contains(plan.get("caption_rect")));
		// every unit lies in the block of the group that holds it, inside the content box
		for (Unit u : layer.units) {
			Rectangle2D.Double block = plan.get(sub.contains(u) ? sub : layer.getMainGroup());
			assertTrue(block.contains(plan.get(u)) && content.contains(block));
		}
		return plan;
	}

	@Test
	public void horizontalGroupsSideBySide() {
		Map<Object, Rectangle2D.Double> plan = plan(LayerUIModel.GroupLayout.HORIZONTAL_GROUP, -1);
		Rectangle2D.Double main = plan.get(layer.getMainGroup()), own = plan.get(sub);
		// The group's block starts to the right of the main block, with their tops level.
		assertTrue(own.x > main.getMaxX());
		assertEquals(main.y, own.y, 0);
		// a square of 2 x 2 for the 4 units of the main group
		assertEquals(main.width, main.height, 0);
	}

	@Test
	public void verticalGroupsStackedAndWidthIsUnitsPerRow() {
		// Width 4 here means units per row; the horizontal case passes -1.
		Map<Object, Rectangle2D.Double> plan = plan(LayerUIModel.GroupLayout.VERTICAL_GROUP, 4);
		Rectangle2D.Double main = plan.get(layer.getMainGroup()), own = plan.get(sub);
		assertTrue(own.y > main.getMaxY());
		assertEquals(main.x, own.x, 0);
		// With four units per row, units 0 and 3 share the same row.
		assertEquals(plan.get(layer.units.get(0)).y, plan.get(layer.units.get(3)).y, 0);
		// toString gives the layer's label.
		assertEquals("L", new LayerUIModel(layer).toString());
	}
}
