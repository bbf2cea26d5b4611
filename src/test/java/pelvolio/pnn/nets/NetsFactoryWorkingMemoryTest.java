/*
 * Tests the NetsFactory list builders, the working-memory and divergent-reconvergent networks, and
 * the training-data builders. Most tests build and initialize a network and wrap a DataSet in
 * WMData bound to the network's "Input" layer. They then batch-run it through run() and read each
 * trial's recall through getOutputData. Other tests step singleStep by hand to watch a layer over
 * time, or compare connection weights before and after a run. Tests that change shared state,
 * Param.noise or the ProcessorHost signal processor, put it back in a finally block.
 */
package pelvolio.pnn.nets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import pelvolio.pnn.core.ActPattern;
import pelvolio.pnn.core.ActionAccumulator;
import pelvolio.pnn.core.BlockData;
import pelvolio.pnn.core.Connection;
import pelvolio.pnn.core.Event;
import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.Simulation;
import pelvolio.pnn.core.TrialData;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.wm.DataSet;
import pelvolio.pnn.wm.StimulusList;
import pelvolio.pnn.wm.WM;
import pelvolio.pnn.wm.WMData;
import pelvolio.pnn.wm.WMOptimizer;
import pelvolio.pnn.wm.WordSet;

/**
 * The working-memory and divergent-reconvergent actions of the editor, built with the same
 * NetsFactory and net calls as JProjectAction, at the default time scale (times in ms).
 */
public class NetsFactoryWorkingMemoryTest
{
	@Before
	public void setUp()
	{
		// A fixed seed keeps the noisy recall and the random lists repeatable.
		Network.rand.setSeed(3);
	}

	/**
	 * Builds a new Simulation on every call, so each run starts at the first trial of its data;
	 * tests that read layers or weights pass a null accumulator.
	 */
	private static Simulation run(Network net, BlockData data, ActionAccumulator acc)
	{
		Simulation sim = new Simulation(net, data);
		sim.setTrialDataAccumlator(acc);
		sim.batchRun();
		return sim;
	}

	/**
	 * Picks lists by index in the given order and keeps the original item set, so item indices
	 * still match the network.
	 */
	private static DataSet lists(DataSet ds, int... index)
	{
		DataSet sub = new DataSet(ds.itemSet);
		for (int i : index)
			sub.add(ds.get(i));
		return sub;
	}

	private static double sum(Layer l)
	{
		double s = 0;
		for (Unit u : l.units)
			s += u.out;
		return s;
	}

	/**
	 * Weights are taken in the projection's iteration order, so two snapshots compare position by
	 * position.
	 */
	private static double[] weights(Projection p)
	{
		double[] w = new double[p.cg.size()];
		int i = 0;
		for (Connection c : p.cg)
			w[i++] = c.wt;
		return w;
	}

	@Test
	public void listBuildersDrawWithoutOrWithOneRepeat()
	{
		// List i has length 1 + i % 10, which cycles through 1..10 across the 20 lists.
		DataSet ds = NetsFactory.createNonRepetitionWorkingMemoryData(20, 1, 10, 20);
		assertEquals(20, ds.itemSet.size());
		for (int i = 0; i < ds.size(); i++)
		{
			assertEquals(1 + i % 10, ds.get(i).size());
			// No list contains the same item twice.
			assertEquals(ds.get(i).size(), new HashSet<Item>(ds.get(i)).size());
		}
		for (StimulusList s : NetsFactory.createRepetitionWorkingMemoryData(10, 4, 5, 30))
			assertEquals(s.size() - 1, new HashSet<Item>(s).size());
		WordSet letters = new WordSet(WordSet.StandardVocabulary.LETTERS);
		assertTrue(letters.containsAll(NetsFactory.createNonRepetitionWorkingMemoryData(letters, 3, 5, 1).get(0)));
		DataSet rep = NetsFactory.createRepetitionTestingData(new WordSet(WordSet.StandardVocabulary.DIGITS));
		for (int i = 0; i < rep.size(); i++)
			assertEquals(rep.get(i).get(0), rep.get(i).get(1 + i / 10));
	}

	@Test
	public void workingMemoryRecallsEachItemOnce()
	{
		DataSet data = NetsFactory.createRepetitionTestingData(new WordSet(WordSet.StandardVocabulary.DIGITS));
		WM net = (WM) NetsFactory.createWorkingMemoryNetwork(data.itemSet);
		net.initNetwork();
		// Lists 0, 15 and 29 repeat the first item at positions 1, 2 and 3.
		DataSet sub = lists(data, 0, 15, 29);
		WMData wm = new WMData(sub);
		run(net, wm, net.accOutput);
		for (int i = 0; i < sub.size(); i++)
			assertEquals(new Vector<Item>(new LinkedHashSet<Item>(sub.get(i))), wm.get(i).getOutputData());
	}

	@Test
	public void divReconvRecallsShortListsIntoItsAccumulator()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(20, 3, 5, 3);
		NetDivReconv net = new NetDivReconv(NetDivReconv.NAME_DR_NET, wmData.itemSet, 20, 20);
		net.initNetwork();
		WMData data = new WMData(wmData, net.getExportedLayer("Input"));
		run(net, data, net.getOutputAccumulator());
		// Output must be scored before accLen is read; accLen[2] = 1.0 is full accuracy at index
		// 2.
		data.processOutput();
		assertEquals(1.0, wmData.accLen[2], 0);
		assertEquals(wmData.get(0), data.get(0).getOutputData());
		List<?> all = (List<?>) net.getData(Network.ALL_ACC_ID);
		// The last entry in the network's ALL_ACC_ID list is the recall of trial 2, the final
		// trial.
		assertEquals(data.get(2).getOutputData(), all.get(all.size() - 1));
	}

	@Test
	public void divReconvMathRecallsLetterList()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(new WordSet(WordSet.StandardVocabulary.LETTERS), 3, 5, 2);
		NetDivReconvMath net = new NetDivReconvMath(NetDivReconvMath.NAME_DR_NET, wmData.itemSet);
		net.initNetwork();
		WMData data = new WMData(wmData, net.getExportedLayer("Input"));
		run(net, data, net.accOutput);
		for (int i = 0; i < wmData.size(); i++)
			assertEquals(wmData.get(i), data.get(i).getOutputData());
	}

	@Test
	public void optimizerKeepsTheNoiseWhoseRecallFitsTheGoal()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(10, 1, 3, 6);
		NetDivReconvMath net = new NetDivReconvMath(NetDivReconvMath.NAME_DR_NET, wmData.itemSet);
		net.initNetwork();
		Simulation sim = new Simulation(net, new WMData(wmData, net.getExportedLayer("Input")));
		sim.setTrialDataAccumlator(net.accOutput);
		WMOptimizer optimizer = new WMOptimizer(sim);
		double[] goal = { 1, 1, 1 };
		optimizer.setGoal(goal);
		optimizer.selectCurve(WMData.NAME_LENGTH_CURVE);
		// A range 0 to 1 with step 1 tries noise 0 and noise 1.
		optimizer.addParam("noise", 0.0, 1.0, 1.0);
		double noise = Param.noise;
		try
		{
			optimizer.optimize();
			// The winning noise, 0, is written into Param.noise, and its recall curve equals the
			// goal exactly; currentList ends up different from the goal.
			assertEquals(0.0, Param.noise, 0);
			assertArrayEquals(goal, optimizer.bestList, 0);
			assertTrue(!Arrays.equals(goal, optimizer.currentList));
		}
		finally
		{
			// Restores the global noise even if an assertion fails.
			Param.noise = noise;
		}
	}

	@Test
	public void repProducerRepeatsFirstItemAfterSecond()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(new WordSet(WordSet.StandardVocabulary.LETTERS), 3, 5, 1);
		NetDivReconvMath net = new NetDivReconvMath(NetDivReconvMath.NAME_DR_NET, wmData.itemSet, 500);
		net.initNetwork();
		NetRepProducer rp = new NetRepProducer("Repetition Producer", net.layerRetrieve, net.layerIOR);
		rp.initNetwork();
		// The repetition producer is added as a subnetwork, and its program is nested in ISR so
		// that it runs during recall.
		net.addSubnetwork(rp);
		net.getProgram("ISR").addSubprogram(rp.getProgram("REP-PROD"));
		// Loads the repetition counter with {1, 0, 0, 0} and the separation counter with {1, 2, 0,
		// 0}.
		Event evt = new Event(new ActPattern(rp.netRepInput.layerCounter.getMainGroup(), new double[] {1, 0, 0, 0}));
		evt.add(new ActPattern(rp.netSepInput.layerCounter.getMainGroup(), new double[] {1, 2, 0, 0}));
		WMData data = new WMData(wmData, net.getExportedLayer("Input"));
		// Placed at time 0 of the first trial, before any item is presented.
		data.get(0).put(0, evt);
		run(net, data, net.accOutput);
		StimulusList in = wmData.get(0);
		Vector<Item> expect = new Vector<Item>(in);
		// The first item is re-emitted after the second: [A, B, C] becomes [A, B, A, C].
		expect.add(2, in.get(0));
		assertEquals(expect, data.get(0).getOutputData());
	}

	@Test
	public void divReconvBindRecallsOnlyListedDigits()
	{
		WordSet digits = new WordSet(WordSet.StandardVocabulary.DIGITS);
		// Lists 0 and 11 repeat their first item at positions 1 and 2.
		DataSet wmData = lists(NetsFactory.createRepetitionTestingData(digits), 0, 11);
		NetDivReconvBind net = new NetDivReconvBind("Divergent-Reconvergent (Bind)", digits, 1000);
		net.addFeatureNet(new FNetRepetition(net));
		net.addFeatureNet(new FNetPosition(net));
		net.initNetwork();
		WMData data = new WMData(wmData, net.getExportedLayer("Input"));
		run(net, data, net.accOutput);
		for (int i = 0; i < wmData.size(); i++)
		{
			List<?> out = (List<?>) data.get(i).getOutputData();
			// Recall must hold at least every distinct item and nothing outside the list.
			assertTrue(out.size() >= new HashSet<Item>(wmData.get(i)).size());
			assertTrue(out.toString(), wmData.get(i).containsAll(out));
		}
	}

	@Test
	public void divReconvLoopLearnsOnlyInTrainingTrials()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(10, 3, 3, 2);
		NetDivReconv net = new NetDivReconv(NetDivReconv.NAME_DR_NET, wmData.itemSet, 10, 10);
		net.initNetwork();
		NetPFCBGLoop loop = (NetPFCBGLoop) net.getSubnetwork("PFC-BG");
		double[] before = weights(loop.projStrPFC2);
		run(net, new WMData(wmData, net.getExportedLayer("Input")), null);
		assertEquals(before.length, weights(loop.projStrPFC2).length);
		// Working-memory trials must leave the loop's striatum weights unchanged.
		assertTrue(Arrays.equals(before, weights(loop.projStrPFC2)));
		Vector<BlockData> train = NetsFactory.createPFCBGData(loop);
		// The training block has 10 trials; running them must change those weights.
		assertEquals(10, train.get(0).size());
		run(net, train.get(0), null);
		assertTrue(!Arrays.equals(before, weights(loop.projStrPFC2)));
	}

	@Test
	public void multiDetectorsCountRepeatAndSeparation()
	{
		DataSet data = NetsFactory.createRepetitionTestingData(new WordSet(WordSet.StandardVocabulary.DIGITS));
		for (int lag = 1; lag <= 3; lag++)
		{
			NetMultiDetectors net = new NetMultiDetectors("Multiple Detectors", data.itemSet, 2);
			net.initNetwork();
			// List 10 * (lag - 1) repeats at position lag, leaving lag - 1 items between the two
			// copies; for example lag 3 uses list 20, with two items between them.
			run(net, new WMData(lists(data, 10 * (lag - 1)), net.getExportedLayer("Input")), null);
			assertEquals(1.0, sum(net.detector[0].netRepCount.layerCounter), 0);
			assertEquals(lag - 1, sum(net.detector[0].netSepCount.layerCounter), 0);
			assertEquals(0.0, sum(net.detector[1].netRepCount.layerCounter), 0);
		}
	}

	@Test
	public void repetitionEncodingDetectsTheRepeat()
	{
		DataSet data = NetsFactory.createRepetitionTestingData(new WordSet(WordSet.StandardVocabulary.DIGITS));
		NetRepetitionEncoding net = new NetRepetitionEncoding("Repetition Encoding", data.itemSet);
		try
		{
			net.initNetwork();
			run(net, new WMData(lists(data, 0), net.getExportedLayer("Input")), null);
			assertEquals(1.0, sum(((NetGatedRepDetector) net.netRepDetector).netRepCount.layerCounter), 0);
		}
		finally
		{
			// Clears the shared host's signal processor whatever the outcome, so later tests start
			// without one.
			ProcessorHost.getInstance().setSignalProcessor(null);
		}
	}

	@Test
	public void phaseSeparationGivesHeldItemsDistinctPhases()
	{
		DataSet data = NetsFactory.createPhaseSeparationData();
		Network net = NetsFactory.createPhaseSeparationNetwork(data.itemSet);
		net.initNetwork();
		run(net, new WMData(lists(data, 2)), null);
		// Layer 1 is read as the main layer, with one unit per item at the item's set index.
		Layer main = net.getLayers().get(1);
		HashSet<Integer> phases = new HashSet<Integer>();
		for (Item it : data.get(2))
		{
			Unit u = main.units.get(data.itemSet.indexOf(it));
			assertTrue(u.out > 0);
			phases.add(u.phase);
		}
		// Each held item needs its own phase, so the phase count equals the list length.
		assertEquals(data.get(2).size(), phases.size());
	}

	@Test
	public void phonStoreReplaysStoredPhonemesOnRecall()
	{
		Network net = NetsFactory.createPhonStoreNetwork(20, 40);
		net.initNetwork();
		Layer in = net.getExportedLayer("PS-Input"), out = net.getExportedLayer("PS-Output");
		TrialData seq = new TrialData();
		seq.duration = 2000;
		double[] pat = new double[20];
		pat[3] = pat[7] = 1;
		// Presents the pattern every 5 ticks for the first 1000 ms, and the RECALL signal follows
		// at 1000.
		for (int i = 0; i < 1000; i += 5 * Param.tick)
			seq.put(i, new Event(new ActPattern(in.getMainGroup(), pat)));
		seq.put(1000, new Event(ProcessorHost.getInstance().registerSignal("RECALL")));
		BlockData list = new BlockData();
		list.add(seq);
		Simulation sim = new Simulation(net, list);
		boolean[] replayed = new boolean[20];
		for (int t = 0; t < seq.duration; t += Param.tick)
		{
			sim.singleStep();
			for (int i = 0; i < 20; i++)
				replayed[i] |= t >= 1000 && out.units.get(i).out > 0;
		}
		for (int i = 0; i < 20; i++)
			assertEquals("phoneme " + i, pat[i] > 0, replayed[i]);
	}

	@Test
	public void seqEncodeRepresentsRepetitionLists()
	{
		DataSet raw = NetsFactory.createRepetitionWorkingMemoryData(10, 5, 5, 1);
		NetSeqEncode net = new NetSeqEncode("Sequence Encoder", 10, 40, 40);
		net.initNetwork();
		Simulation sim = new Simulation(net, new WMData(raw, net.getExportedLayer("Input")));
		double max = 0;
		// Steps through five presentation periods, measured in ms.
		for (int t = 0; t < 5 * Param.presentRate; t += Param.tick)
		{
			sim.singleStep();
			max = Math.max(max, sum(net.getExportedLayer("Seq Representation")));
		}
		assertTrue(max > 0);
	}

	@Test
	public void phonologicalTrainingTeachesEveryWord()
	{
		WordSet digits = new WordSet(WordSet.StandardVocabulary.DIGITS);
		NetSeqRecognizer net = new NetSeqRecognizer("Sequence Recognizer", digits.getInputSize(), digits);
		net.initNetwork();
		Layer in = net.getExportedLayer("Phoneme Input"), recog = net.getExportedLayer("SR Response");
		// The test data has one entry per word.
		assertEquals(digits.size(), NetsFactory.createPhonologicalTestData(digits, in, recog, false).size());
		run(net, NetsFactory.createPhonologicalTrainingData(digits, in, recog), null);
		Projection p = net.getProjection(net.getExportedLayer("Seq Representation"), net.layerRecog);
		double[] in2word = new double[digits.size()];
		// Sums the weight into each recognition unit; every word must receive a positive total.
		for (Connection c : p.cg)
			in2word[recog.units.indexOf(c.to)] += c.wt;
		for (int w = 0; w < digits.size(); w++)
			assertTrue(digits.get(w).label, in2word[w] > 0);
	}

	@Test
	public void pfcbgLearnDataTrainsLearnedStriatum()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(10, 3, 5, 1);
		NetDivReconvLearned net = new NetDivReconvLearned("Divergent-Reconvergent (hard-wired)", wmData.itemSet, 5, 5, 10, 10);
		net.initNetwork();
		BlockData train = NetsFactory.createPFCBGLearnData(net).firstElement();
		assertEquals(10, train.size());
		Projection p = net.getProjection(net.getExportedLayer("Striatum"), net.getExportedLayer("PFC-II"));
		double before = 0, after = 0;
		for (double w : weights(p))
			before += w;
		run(net, train, null);
		for (double w : weights(p))
			after += w;
		// Striatum-to-PFC-II weights start summing to zero and must change after training.
		assertEquals(0.0, before, 0);
		assertNotEquals(0.0, after, 0);
	}

	@Test
	public void drDualSetsTrainRecognizeAndList()
	{
		WordSet letters = new WordSet(WordSet.StandardVocabulary.LETTERS);
		NetDivReconvDual net = new NetDivReconvDual("DR2 model", letters, letters.getPhonemeSet());
		net.initNetwork();
		Vector<BlockData> sets = NetsFactory.createDRDualDataSets(net, letters);
		// Three sets are expected: training, one recognition trial per letter, and a WMData list
		// set.
		assertEquals(3, sets.size());
		assertEquals(letters.size(), sets.get(1).size());
		assertTrue(sets.get(2) instanceof WMData);
		// Runs only the first training trial.
		BlockData first = new BlockData();
		first.add(sets.get(0).get(0));
		Projection p = net.getProjection(net.getExportedLayer("Seq Representation"), net.netRecog.layerRecog);
		double[] before = weights(p);
		run(net, first, null);
		assertTrue(!Arrays.equals(before, weights(p)));
		// Retr-Both, the default program: an item retrieved by DR wakes the phonological store
		ActionAccumulator wake = new ActionAccumulator(net.netPS.layerRStarter.getOnActName());
		// After reset, forcing the first retrieve unit on and stepping three times must produce
		// exactly one wake action.
		net.reset();
		net.netDR.layerRetrieve.units.get(0).setAct(1.0);
		for (int t = 0; t < 3; t++)
			net.step();
		assertEquals(1, ((List<?>) wake.getData()).size());
	}
}
