package pelvolio.pnn.wm;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Simulation;

public class WMTest
{
	ItemSet items = new ItemSet();

	double noise = Param.noise;

	int presentRate = Param.presentRate;

	@Before
	public void setUp()
	{
		items.initDigits(10);
		Param.noise = 0;
		// 500 ms: an item every 20 steps of 25 ms
		Param.presentRate = 20 * Param.tick;
	}

	@After
	public void restore()
	{
		Param.noise = noise;
		Param.presentRate = presentRate;
	}

	/** Working Memory > Initialize builds this simulation. */
	@Test
	public void initializeBuildsModelAndTrials()
	{
		WM model = Develop.initWorkMem(null, items);
		DataSet ds = Develop.repetitionTestSet(items);
		Simulation sim = new Simulation(model, new WMData(ds));
		assertEquals("Working Memory", sim.network.label);
		assertEquals(24, sim.getTotalTrials());
		assertNotNull(model.getExportedLayer("Item Input"));
		assertEquals(10, model.getExportedLayer("Output").size());
	}

	/** Stepping through one trial presents the list and the network recalls it. */
	@Test
	public void stepsOfOneTrialRecallTheList()
	{
		WM model = Develop.initWorkMem(null, items);
		DataSet ds = new DataSet(items);
		ds.add(ScoringTest.list(7, 2, 9, 4));
		WMData data = new WMData(ds);
		Simulation sim = new Simulation(model, data);
		sim.setTrialDataAccumlator(model.accOutput);
		// 4 items, RECALL and 5 presentRates for the recall: 9 * 500 ms = 180 steps
		for (int t = 0; t < 180; t++)
			sim.singleStep();
		assertEquals(9 * Param.presentRate, model.time);
		assertEquals(ScoringTest.list(7, 2, 9, 4), WMData.getItems(data.get(0).getOutputData()));
	}

	/** Recall comes from the network: noise that swamps the primacy gradient scrambles it. */
	@Test
	public void runTrialIsTheNetworksRecall()
	{
		WM model = Develop.initWorkMem(null, items);
		StimulusList s = ScoringTest.list(3, 8, 1, 6, 0, 5);
		assertEquals(s, model.runTrial(s));
		Param.noise = 0.5;
		model.reset();
		int wrong = 0;
		for (int i = 0; i < 5; i++)
		{
			Vector<Item> out = model.runTrial(s);
			if (!s.check(out)) wrong++;
		}
		assertTrue(wrong > 0);
	}
}
