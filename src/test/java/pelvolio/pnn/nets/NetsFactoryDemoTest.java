/*
 * Checks that each demo network, built through NetsFactory or its own constructor, behaves as
 * expected when stepped under a Simulation. seed() fixes the shared random generator before every
 * test. run() builds one Simulation on its first call and afterwards only steps that same one, so
 * a later call with null data carries on in the same trial. The helpers argmax, sum and
 * commonPhase turn unit outputs and phases into numbers that the tests can assert. JUnit makes a
 * new instance for each test method, so no simulation state passes from one test to the next.
 */
package pelvolio.pnn.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import pelvolio.pnn.core.ActPattern;
import pelvolio.pnn.core.BlockData;
import pelvolio.pnn.core.Connection;
import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Simulation;
import pelvolio.pnn.core.TrialData;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.UnitGroup;

/**
 * The editor's demo actions, built with the same NetsFactory and net calls as JProjectAction and
 * run under a Simulation.
 */
public class NetsFactoryDemoTest
{
	/**
	 * Built lazily by run and kept until the test ends; it starts null in each test because each
	 * test method gets a fresh instance.
	 */
	private Simulation sim;

	@Before
	public void seed()
	{
		// Fixes the shared generator so that noisy dynamics and generated patterns follow the same
		// sequence on every run, which keeps counting thresholds such as 70 of 100 steps
		// repeatable.
		Network.rand.setSeed(7);
	}

	private void run(Network net, BlockData data, int steps)
	{
		// Only the first call builds the Simulation, and data passed on later calls is ignored, so
		// tests pass null to keep stepping the current trial.
		if (sim == null)
			sim = new Simulation(net, data);
		for (int i = 0; i < steps; i++)
			sim.singleStep();
	}

	private static BlockData emptyTrial()
	{
		TrialData seq = new TrialData();
		// The trial has no events and a long duration, so the network runs on its own dynamics
		// with no input for the step counts used here.
		seq.duration = 100000;
		BlockData list = new BlockData();
		list.add(seq);
		return list;
	}

	private static int argmax(Layer l)
	{
		// Ties go to the lowest index, and an all-zero layer returns 0, so a test that needs a
		// real winner must also check that the layer sum is positive.
		int best = 0;
		for (int i = 1; i < l.size(); i++)
			if (l.units.get(i).out > l.units.get(best).out)
				best = i;
		return best;
	}

	private static double sum(Layer l)
	{
		double s = 0;
		for (Unit u : l.units)
			s += u.out;
		return s;
	}

	/** The phase most units of the group share, or -1 if fewer than 8 in 10 share one. */
	private static int commonPhase(UnitGroup g)
	{
		// Counts units per phase, which requires every u.phase to lie in 0..phaseScale-1.
		int[] n = new int[Param.phaseScale];
		for (Unit u : g)
			n[u.phase]++;
		for (int p = 0; p < n.length; p++)
			if (n[p] * 10 >= g.size() * 8)
				return p;
		return -1;
	}

	@Test
	public void wtaKeepsTheDrivenUnit()
	{
		NetWTA net = new NetWTA("WTA", 10);
		net.initNetwork();
		BlockData data = NetsFactory.createWTAData(net);
		// Each round of 100 steps continues the same simulation, and the winning output unit must
		// then be t, the round index.
		for (int t = 0; t < 3; t++)
		{
			run(net, data, 100);
			assertEquals(t, argmax(net.layerOut));
		}
	}

	@Test
	public void kwtaWinnersAreTheLargestInputs()
	{
		NetkWTA net = new NetkWTA("K-WTA", 10, 3);
		net.initNetwork();
		BlockData data = NetsFactory.createkWTAData(net);
		// The input pattern of the first entry of the first trial, compared below against which
		// units won.
		double[] in = (double[]) ((ActPattern) data.get(0).get(0).inputs.get(0)).getPattern();
		run(net, data, 200);
		// minWin starts at 1, so the later check minWin < 1 fails when no unit ends up active.
		double minWin = 1, maxLose = 0;
		for (int i = 0; i < in.length; i++)
			if (net.getExportedLayer("K-WTA").units.get(i).out > 0)
				minWin = Math.min(minWin, in[i]);
			else
				maxLose = Math.max(maxLose, in[i]);
		// Passes only if every winner's input exceeds every loser's input.
		assertTrue(minWin + " " + maxLose, minWin < 1 && minWin > maxLose);
	}

	@Test
	public void segmentationSyncsEachGroupAndSeparatesGroups()
	{
		NetSegmentation net = new NetSegmentation("Segmentation", 4, 10);
		net.initNetwork();
		run(net, emptyTrial(), 300);
		Set<Integer> phases = new HashSet<Integer>();
		for (int g = 0; g < 4; g++)
			phases.add(commonPhase(net.layerMain.groups.get(g)));
		// Four distinct phases with none equal to -1 means each group agreed internally and no two
		// groups shared a phase.
		assertTrue(phases.toString(), phases.size() == 4 && !phases.contains(-1));
	}

	@Test
	public void desyncGivesEveryUnitItsOwnPhase()
	{
		Network net = NetsFactory.createDesyncNetwork(7);
		net.initNetwork();
		run(net, emptyTrial(), 200);
		// Counts the steps at which all 7 main units hold pairwise different phases.
		int apart = 0;
		for (int t = 0; t < 100; t++)
		{
			// Null data steps the existing simulation one step at a time.
			run(net, null, 1);
			Set<Integer> phases = new HashSet<Integer>();
			for (Unit u : net.getExportedLayer("Main").units)
				phases.add(u.phase);
			apart += phases.size() == 7 ? 1 : 0;
		}
		// At least 70 of the 100 sampled steps must show all phases apart.
		assertTrue(apart + " steps apart", apart >= 70);
	}

	@Test
	public void controlledSyncBindsGroupsOnlyWhileSyncIsOn()
	{
		NetControlledSync net = (NetControlledSync) NetsFactory.createControlledSyncNetwork();
		net.initNetwork();
		run(net, NetsFactory.createControlledSyncData(net), 900);
		// After 900 steps with the sync data, at least 80% of the whole main layer shares one
		// phase.
		assertTrue(commonPhase(net.layerMain.units) >= 0);
		// The next 500 steps continue the same trial; groups 0 and 1 must then each be
		// synchronized, but in different phases.
		run(net, null, 500);
		int p0 = commonPhase(net.layerMain.groups.get(0)), p1 = commonPhase(net.layerMain.groups.get(1));
		assertTrue(p0 + " " + p1, p0 >= 0 && p1 >= 0 && p0 != p1);
	}

	@Test
	public void counterCountsUpAndDown()
	{
		NetCounter net = new NetCounter(NetCounter.NAME_COUNTER_NET);
		net.initNetwork();
		// Sums of outputs are compared with delta 0, so the counter layer must total exactly 4.0
		// after 800 steps, then 3.0 after 300 more, then 0.0 after 500 more.
		run(net, NetsFactory.createCounterData(net, 200), 800);
		assertEquals(4.0, sum(net.layerCounter), 0.0);
		run(net, null, 300);
		assertEquals(3.0, sum(net.layerCounter), 0.0);
		run(net, null, 500);
		assertEquals(0.0, sum(net.layerCounter), 0.0);
	}

	@Test
	public void assemblyHoldsActivityAfterUpAndDropsItAfterDown()
	{
		NetAssemblyCounter net = new NetAssemblyCounter(NetAssemblyCounter.NAME_COUNTER_NET, 16, 16);
		net.initNetwork();
		// Precondition: the assembly has E cells, and each one carries MARK_ECELL.
		assertTrue(net.getGroupECells().size() > 0);
		for (Unit u : net.getGroupECells())
			assertEquals(NetAssemblyCounter.MARK_ECELL, u.mark);
		// Assembly activity is sampled at 50, 150 and 400 total steps: none, above 0.5, then none
		// again.
		run(net, NetsFactory.createCounterData(net, 100), 50);
		assertEquals(0.0, (Double) net.getData(NetAssemblyCounter.NAME_ASSEMBLY_ACT), 0.0);
		run(net, null, 100);
		assertTrue((Double) net.getData(NetAssemblyCounter.NAME_ASSEMBLY_ACT) > 0.5);
		run(net, null, 250);
		assertEquals(0.0, (Double) net.getData(NetAssemblyCounter.NAME_ASSEMBLY_ACT), 0.0);
	}

	@Test
	public void wordMeaningLearnsEachWordsObject()
	{
		ItemSet items = NetsFactory.createWordMeaningItemSet();
		NetWordMeaning net = new NetWordMeaning("Word Meaning Learning", items);
		net.initNetwork();
		Vector<BlockData> sets = NetsFactory.createWordMeaningData(net);
		// 60 * 20 = 1200 training steps on the first data set.
		run(net, sets.get(0), 60 * 20);
		// Swaps in the test set directly, because run ignores data once the simulation exists.
		sim.setData(sets.get(1));
		int right = 0;
		for (int w = 0; w < items.size(); w++)
		{
			run(net, null, 50);
			Layer objects = net.getExportedLayer("Objects");
			// A word counts only if the objects layer is active and its top unit has the word's
			// index; an all-zero layer would otherwise score word 0.
			right += argmax(objects) == w && sum(objects) > 0 ? 1 : 0;
		}
		// A late phase slip of a bound pair can still undo one word now and then.
		assertTrue(right + " of 6", right >= 5);
	}

	@Test
	public void nmfMemoryFollowsTheInputAndFactorsRespond()
	{
		NetNMF net = new NetNMF("NMF", 11, 1, 20);
		net.initNetwork();
		Vector<BlockData> sets = NetsFactory.createNMFData(net, 11);
		// The input pattern of the first event of the first trial in the first block.
		double[] in = (double[]) ((ActPattern) sets.get(0).get(0).get(0).inputs.get(0)).getPattern();
		run(net, sets.get(0), 100);
		for (int i = 0; i < in.length; i++)
			assertEquals(in[i] > 0, net.layerMem.units.get(i).out > 0.5);
		assertTrue(sum(net.layerNMF) > 0);
	}

	@Test
	public void topDownWeightsComeFromTheBarsBeforeInit()
	{
		NetTopDownSeg net = new NetTopDownSeg("Top Down Segmentation", 10, 1, 3);
		Vector<BlockData> sets = NetsFactory.createTopDownData(net, 10);
		// The data sets are given before initNetwork, which sets the memory-to-PCA weights from
		// the bars.
		net.setDataSets(sets);
		net.initNetwork();
		for (Connection c : net.projMemPCA.cg)
		{
			int i = net.layerMem.units.indexOf(c.from), k = net.layerPCA.units.indexOf(c.to);
			// PCA unit k gets 0.25 from memory units 3k..3k+3 and 0 from the rest; for example k =
			// 1 covers units 3 to 6, so neighbouring bars share one unit.
			assertEquals(i >= 3 * k && i <= 3 * k + 3 ? 0.25 : 0.0, c.wt, 1e-9);
		}
		run(net, sets.get(0), 100);
		for (int i = 0; i < 10; i++)
			assertEquals(i <= 3, net.layerMem.units.get(i).out > 0.5);
		// three bars but two PCA units: the third trial sets no weights
		NetTopDownSeg small = new NetTopDownSeg("Top Down Segmentation", 10, 1, 2);
		small.setDataSets(NetsFactory.createTopDownData(small, 10));
		// With fewer PCA units than bars, the test only requires that initNetwork return without
		// throwing.
		small.initNetwork();
	}

	@Test
	public void ltmMemoryHoldsThePresentedPrototype()
	{
		NetLTM net = new NetLTM("LTM", 10, 1, 20, 20);
		net.initNetwork();
		Vector<BlockData> sets = NetsFactory.createLTMData(net, 10);
		double[] in = (double[]) ((ActPattern) sets.get(0).get(0).get(0).inputs.get(0)).getPattern();
		run(net, sets.get(0), 100);
		Layer mem = net.getExportedLayer("Memory");
		for (int i = 0; i < in.length; i++)
			assertEquals(in[i] > 0, mem.units.get(i).out > 0.5);
	}

	@Test
	public void chunkLearnerHoldsTheWordsLettersInPFC()
	{
		NetChunkLearner net = new NetChunkLearner("Chunker", NetsFactory.createLetterItemSet());
		net.initNetwork();
		BlockData data = NetsFactory.createChunkLearnerData(net);
		String word = data.get(0).tag;
		// Stops one step short of the trial's length in ticks, so the state is read while the
		// trial is still running.
		run(net, data, data.get(0).duration / Param.tick - 1);
		for (int i = 0; i < 26; i++)
			assertEquals(word.indexOf('A' + i) >= 0, net.layerInput.units.get(i).out > 0.5);
		assertTrue(sum(net.layerBuffer) > 0);
	}

	@Test
	public void singleMemoryKeepsOnlyTheDigitAfterR()
	{
		ItemSet items = NetsFactory.createNumberItemSet();
		NetSingleMemory net = new NetSingleMemory("Single Memory", items);
		net.initNetwork();
		// "R" is added only after initNetwork, so the network is built from the number items,
		// while the data uses the set that includes "R".
		items.add(new Item("R"));
		BlockData data = NetsFactory.createSingleMemoryData(net, items);
		Layer mem = net.getExportedLayer("Memory");
		for (int t = 0; t < 3; t++)
		{
			String[] seq = data.get(t).tag.split(" ");
			// Each item takes 20 steps, so "R" starts after posR * 20 steps.
			int posR = Arrays.asList(seq).indexOf("R");
			// Memory stays empty up to "R": the gate closes on "Start".
			run(net, data, posR * 20);
			assertEquals(0.0, sum(mem), 0.0);
			// Runs the rest of the trial; the two calls add up to duration / tick steps, which
			// keeps each round aligned with the start of the next trial.
			run(net, null, data.get(t).duration / Param.tick - posR * 20);
			assertEquals(Integer.parseInt(seq[posR + 1]), argmax(mem));
		}
	}

	@Test
	public void chainAdvancesOneStateForEachGo()
	{
		NetControlledChain net = new NetControlledChain("Chain", 4);
		net.initNetwork();
		BlockData data = NetsFactory.createControlledChainData(net);
		// A 25-step offset samples mid-state; then every 50 steps the state must be k % 4, so 8
		// rounds wrap around the four states twice.
		run(net, data, 25);
		for (int k = 0; k < 8; k++)
		{
			assertEquals(k % 4, argmax(net.getExportedLayer("States")));
			run(net, data, 50);
		}
	}

	@Test
	public void segmentDemoLearnsStrongerLinksWithinShapes()
	{
		NetLateral net = new NetLateral("Segmentation Demo", 10, 10, 10);
		net.initNetwork();
		Vector<BlockData> sets = NetsFactory.createCampbellData(net);
		// 40 * 50 = 2000 steps of training on the first set.
		run(net, sets.get(0), 40 * 50);
		// The pattern of the second set, which holds all shapes at once, is used to pick which
		// units lie in a shape.
		double[] both = (double[]) ((ActPattern) sets.get(1).get(0).get(0).inputs.get(0)).getPattern();
		double within = 0, across = 0;
		int nWithin = 0, nAcross = 0;
		for (Connection c : net.projMemLat.cg)
		{
			int i = net.layerMem.units.indexOf(c.from), j = net.layerMem.units.indexOf(c.to);
			// Only pairs in which both units belong to a shape are scored.
			if (both[i] == 0 || both[j] == 0)
				continue;
			// The three 2 x 2 shapes on the 10 x 10 grid lie at least 3 units apart.
			boolean same = Math.abs(i / 10 - j / 10) < 2 && Math.abs(i % 10 - j % 10) < 2;
			if (same) { within += c.wt; nWithin++; }
			else { across += c.wt; nAcross++; }
		}
		// If either pair count is zero, the average is NaN and the assertion fails.
		assertTrue(within / nWithin > across / nAcross);
	}

	@Test
	public void correlationDemoBindsEachMainUnitToOneGroup()
	{
		NetTwoLayers net = new NetCorrelationDemo("Hierarchical correlation", 30, 5, 1);
		net.initNetwork();
		Vector<BlockData> sets = NetsFactory.createCorrelationData(net, 6, 5, 1);
		run(net, sets.get(0), 60 * 50);
		Set<Integer> groups = new HashSet<Integer>();
		for (Unit m : net.layerMain.units)
		{
			double[] g = new double[5];
			for (Connection c : net.projInMain.cg)
				if (c.to == m)
					g[net.layerInput.units.indexOf(c.from) / 6] += c.wt;
			int best = 0;
			for (int k = 1; k < 5; k++)
				if (g[k] > g[best])
					best = k;
			groups.add(best);
		}
		// The main units' strongest input groups must cover all five groups.
		assertEquals(5, groups.size());
	}
}
