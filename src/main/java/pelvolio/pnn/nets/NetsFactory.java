package pelvolio.pnn.nets;

import java.util.Collections;
import java.util.Vector;

import pelvolio.pnn.core.ActPattern;
import pelvolio.pnn.core.ActPhasePattern;
import pelvolio.pnn.core.BlockData;
import pelvolio.pnn.core.Event;
import pelvolio.pnn.core.Inputtable;
import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.TrialData;
import pelvolio.pnn.wm.DataSet;
import pelvolio.pnn.wm.StimulusList;
import pelvolio.pnn.wm.WM;
import pelvolio.pnn.wm.WMData;
import pelvolio.pnn.wm.WordSet;

/**
 * Static builders of the networks, item sets and data the editor's init actions use.
 */
public class NetsFactory
{
	// ---- Demos that need only the core engine ----

	/**
	 * Adds an event of the inputs at the given step (times count in Param.tick), presented for
	 * duration steps.
	 */
	private static void present(TrialData trial, int step, int duration, Inputtable... inputs)
	{
		Event evt = new Event();
		for (Inputtable in : inputs)
			evt.add(in);
		evt.duration = duration;
		trial.put(step * Param.tick, evt);
	}

	private static TrialData newTrial(String tag, int steps)
	{
		TrialData trial = new TrialData(tag);
		trial.duration = steps * Param.tick;
		return trial;
	}

	/**
	 * 1.0 on the given unit indices, 0 elsewhere.
	 */
	private static double[] onBits(int size, int... on)
	{
		double[] pat = new double[size];
		for (int i : on)
			pat[i] = 1.0;
		return pat;
	}

	/**
	 * One trial per input unit, held 100 steps: that unit gets 1.0 and the others 0.3 to 0.8, so
	 * the driven unit should be the one left in WTA.
	 */
	public static BlockData createWTAData(NetWTA net)
	{
		BlockData data = new BlockData("WTA");
		int n = net.layerInput.size();
		for (int w = 0; w < n; w++)
		{
			double[] pat = new double[n];
			for (int i = 0; i < n; i++)
				pat[i] = i == w ? 1.0 : 0.3 + 0.5 * Network.rand.nextDouble();
			TrialData trial = newTrial("Winner " + w, 100);
			present(trial, 0, 100, new ActPattern(net.layerInput.units, pat));
			data.add(trial);
		}
		return data;
	}

	/**
	 * Ten trials of random input in [0, 1), each held 200 steps; the largest inputs should win.
	 */
	public static BlockData createkWTAData(NetkWTA net)
	{
		BlockData data = new BlockData("K-WTA");
		Layer input = net.getExportedLayer(NetkWTA.NAME_INPUT_LAYER);
		for (int t = 0; t < 10; t++)
		{
			double[] pat = new double[input.size()];
			for (int i = 0; i < pat.length; i++)
				pat[i] = Network.rand.nextDouble();
			TrialData trial = newTrial(null, 200);
			present(trial, 0, 200, new ActPattern(input.units, pat));
			data.add(trial);
		}
		return data;
	}

	/**
	 * A NetDesync over the digit items "0" .. nItems-1.
	 */
	public static Network createDesyncNetwork(int nItems)
	{
		ItemSet items = new ItemSet();
		items.initDigits(nItems);
		return new NetDesync("Desync", items);
	}

	public static Network createControlledSyncNetwork()
	{
		return new NetControlledSync("Controlled Sync", 2, 10);
	}

	/**
	 * One trial of 2000 steps: the groups start apart, are bound by Sync at 500, released at 1000
	 * and bound again at 1500.
	 */
	public static BlockData createControlledSyncData(NetControlledSync net)
	{
		BlockData data = new BlockData("Sync on and off");
		TrialData trial = newTrial(null, 2000);
		present(trial, 500, 1, net.syncUnit.getOnAct());
		present(trial, 1000, 1, net.syncUnit.getOffAct());
		present(trial, 1500, 1, net.syncUnit.getOnAct());
		data.add(trial);
		return data;
	}

	/**
	 * One trial: four one-step "+" pulses, then four "-" pulses, one every interval steps, so the
	 * count climbs to 4 and falls back to 0.
	 */
	public static BlockData createCounterData(NetCounter net, int interval)
	{
		return createCounterData(net.layerInput, 4, interval, 1);
	}

	/**
	 * As for NetCounter, with two pulses each way held 50 steps on the assembly's "Input".
	 */
	public static BlockData createCounterData(NetAssemblyCounter net, int interval)
	{
		return createCounterData(net.getExportedLayer(NetAssemblyCounter.NAME_INPUT_LAYER), 2, interval, 50);
	}

	/**
	 * The first unit of the input's main group counts up, the first of group 1 counts down.
	 */
	private static BlockData createCounterData(Layer input, int nCount, int interval, int pulse)
	{
		BlockData data = new BlockData("Count up and down");
		TrialData trial = newTrial(null, 2 * nCount * interval);
		for (int k = 0; k < 2 * nCount; k++)
			present(trial, k * interval + interval / 2, pulse,
					new ActPattern(input.groups.get(k < nCount ? 0 : 1), new double[] { 1.0 }));
		data.add(trial);
		return data;
	}

	/**
	 * Meanings shared by the object and the word layer.
	 */
	public static ItemSet createWordMeaningItemSet()
	{
		ItemSet items = new ItemSet();
		for (String s : new String[] { "ball", "cup", "dog", "shoe", "tree", "car" })
			items.add(new Item(s));
		return items;
	}

	/**
	 * Block "Training": 60 scenes of 20 steps, three objects each in its own phase, while the word
	 * of one of them sounds in that object's phase. Block "Test": each word alone for 50 steps,
	 * which should call up its object. Objects and word come at full activity (5, the units'
	 * act_max): at 1.0 a unit's first phase draw misses the input's phase now and then, its
	 * self-recurrence keeps the wrong phase, and a learned pair out of phase loses its link in one
	 * step.
	 */
	public static Vector<BlockData> createWordMeaningData(NetWordMeaning net)
	{
		Layer objects = net.getExportedLayer(NetWordMeaning.NAME_OBJECT_LAYER);
		Layer words = net.getExportedLayer(NetWordMeaning.NAME_WORD_LAYER);
		int n = objects.size();
		BlockData train = new BlockData("Training");
		for (int t = 0; t < 60; t++)
		{
			int target = Network.rand.nextInt(n);
			double[] scene = new double[n];
			double[] word = new double[n];
			int phase = Network.rand.nextInt(Param.phaseScale);
			scene[target] = word[target] = 5.0 + phase * ActPhasePattern.PHASE;
			for (int k = 0, o = target; k < 2; k++)
			{
				while (scene[o] != 0)
					o = Network.rand.nextInt(n);
				phase = (phase + Param.phaseScale / 3) % Param.phaseScale;
				scene[o] = 5.0 + phase * ActPhasePattern.PHASE;
			}
			TrialData trial = newTrial(objects.units.get(target).label, 20);
			present(trial, 0, 20, new ActPhasePattern(objects.units, scene), new ActPhasePattern(words.units, word));
			train.add(trial);
		}
		BlockData test = new BlockData("Test");
		for (int w = 0; w < n; w++)
		{
			TrialData trial = newTrial(words.units.get(w).label, 50);
			present(trial, 0, 50, new ActPattern(words.units, onBits(n, w)));
			test.add(trial);
		}
		Vector<BlockData> sets = new Vector<BlockData>();
		sets.add(train);
		sets.add(test);
		return sets;
	}

	/**
	 * 40 trials of 100 steps, each one or two overlapping bumps of three units ("parts") over the
	 * nInputDim inputs, for the NMF layer to pick out.
	 */
	public static Vector<BlockData> createNMFData(NetNMF net, int nInputDim)
	{
		BlockData data = new BlockData("Parts");
		int nParts = (nInputDim - 1) / 2;
		for (int t = 0; t < 40; t++)
		{
			double[] pat = new double[nInputDim];
			for (int k = 0, nOn = 1 + Network.rand.nextInt(2); k < nOn; k++)
			{
				int start = 2 * Network.rand.nextInt(nParts);
				pat[start] = pat[start + 1] = pat[start + 2] = 1.0;
			}
			TrialData trial = newTrial(null, 100);
			present(trial, 0, 100, new ActPattern(net.layerInput.units, pat));
			data.add(trial);
		}
		Vector<BlockData> sets = new Vector<BlockData>();
		sets.add(data);
		return sets;
	}

	/**
	 * Four random prototypes of nInputDim bits (half of them on), shown in 40 trials of 100 steps
	 * with one bit in ten flipped, for the LTM to form one category per prototype.
	 */
	public static Vector<BlockData> createLTMData(NetLTM net, int nInputDim)
	{
		Layer input = net.getExportedLayer(NetPCA.NAME_INPUT_LAYER);
		double[][] protos = new double[4][nInputDim];
		for (double[] p : protos)
			for (int i = 0; i < nInputDim / 2; i++)
			{
				int k = Network.rand.nextInt(nInputDim);
				while (p[k] != 0)
					k = (k + 1) % nInputDim;
				p[k] = 1.0;
			}
		BlockData data = new BlockData("Prototypes");
		for (int t = 0; t < 40; t++)
		{
			int c = t % protos.length;
			double[] pat = protos[c].clone();
			for (int i = 0; i < nInputDim; i++)
				if (Network.rand.nextDouble() < 0.1)
					pat[i] = 1.0 - pat[i];
			TrialData trial = newTrial("Prototype " + c, 100);
			present(trial, 0, 100, new ActPattern(input.units, pat));
			data.add(trial);
		}
		Vector<BlockData> sets = new Vector<BlockData>();
		sets.add(data);
		return sets;
	}

	/**
	 * Bars of four units starting every third input: (nInputDim-1)/3 patterns, one per PCA unit.
	 * Trial k shows bar k alone for 100 steps (NetTopDownSeg.init takes its top-down weights from
	 * this first event), then bar k overlapped with the next bar for 200 steps, to be segmented.
	 * The layers do not exist yet, so the patterns address "Input" by name.
	 */
	public static Vector<BlockData> createTopDownData(NetTopDownSeg net, int nInputDim)
	{
		int nBars = (nInputDim - 1) / 3;
		BlockData data = new BlockData("Bars");
		for (int k = 0; k < nBars; k++)
		{
			int next = (k + 1) % nBars;
			double[] bar = onBits(nInputDim, 3 * k, 3 * k + 1, 3 * k + 2, 3 * k + 3);
			double[] mix = onBits(nInputDim, 3 * next, 3 * next + 1, 3 * next + 2, 3 * next + 3);
			for (int i = 0; i < nInputDim; i++)
				mix[i] = Math.max(mix[i], bar[i]);
			TrialData trial = newTrial("Bar " + k, 300);
			present(trial, 0, 100, new ActPattern(net, NetPCA.NAME_INPUT_LAYER, bar));
			present(trial, 100, 200, new ActPattern(net, NetPCA.NAME_INPUT_LAYER, mix));
			data.add(trial);
		}
		Vector<BlockData> sets = new Vector<BlockData>();
		sets.add(data);
		return sets;
	}

	/**
	 * The letters "A" .. "Z", in order.
	 */
	public static ItemSet createLetterItemSet()
	{
		ItemSet items = new ItemSet();
		for (char c = 'A'; c <= 'Z'; c++)
			items.add(new Item(String.valueOf(c)));
		return items;
	}

	/**
	 * 30 trials, each one of four words spelled letter by letter into PFC-I (unit i is the i-th
	 * letter of createLetterItemSet), a letter every 25 steps.
	 */
	public static BlockData createChunkLearnerData(NetChunkLearner net)
	{
		String[] chunks = { "CAT", "DOG", "FISH", "BIRD" };
		int gap = 25;
		BlockData data = new BlockData("Chunks");
		for (int t = 0; t < 30; t++)
		{
			String chunk = chunks[Network.rand.nextInt(chunks.length)];
			TrialData trial = newTrial(chunk, (chunk.length() + 2) * gap);
			for (int i = 0; i < chunk.length(); i++)
				present(trial, i * gap, 1, new ActPattern(net.layerInput.units, onBits(net.layerInput.size(), chunk.charAt(i) - 'A')));
			data.add(trial);
		}
		return data;
	}

	/**
	 * The digits "0" .. "9".
	 */
	public static ItemSet createNumberItemSet()
	{
		ItemSet items = new ItemSet();
		items.initDigits(10);
		return items;
	}

	/**
	 * Ten trials of five digits, one every 20 steps, with the item "R" before the second, third or
	 * fourth: only the digit after "R" should stay in Memory. Every item is presented as an Item;
	 * the digits also drive their Input unit. items must end with "R", which has no Input unit.
	 */
	public static BlockData createSingleMemoryData(NetSingleMemory net, ItemSet items)
	{
		Layer input = net.getExportedLayer(NetSingleMemory.NAME_INPUT_LAYER);
		Item remember = items.lastElement();
		int gap = 20;
		BlockData data = new BlockData("Remember after R");
		for (int t = 0; t < 10; t++)
		{
			int posR = 1 + Network.rand.nextInt(3);
			TrialData trial = newTrial(null, 7 * gap);
			StringBuilder tag = new StringBuilder();
			for (int i = 0, step = 0; i < 5; i++, step += gap)
			{
				if (i == posR)
				{
					present(trial, step, 1, remember);
					tag.append(remember.label).append(' ');
					step += gap;
				}
				int d = Network.rand.nextInt(input.size());
				present(trial, step, 1, items.get(d), new ActPattern(input.units, onBits(input.size(), d)));
				tag.append(items.get(d).label).append(' ');
			}
			trial.tag = tag.toString().trim();
			data.add(trial);
		}
		return data;
	}

	/**
	 * One trial of 450 steps: GoSignal fires every 50 steps, eight times, so the active state goes
	 * twice round the ring.
	 */
	public static BlockData createControlledChainData(NetControlledChain net)
	{
		BlockData data = new BlockData("Go");
		TrialData trial = newTrial(null, 450);
		for (int k = 1; k <= 8; k++)
			present(trial, 50 * k, 1,
					ProcessorHost.getInstance().registerAction(NetControlledChain.NAME_GOSIGNAL_BISTATE + ".ON"));
		data.add(trial);
		return data;
	}

	/**
	 * Three fixed rectangles on the memory grid. Block "Training": 40 trials of 50 steps showing one
	 * or two of them, each in its own phase, so the lateral weights learn which units belong
	 * together. Block "Test": all three at once in one phase, for 500 steps, to be segmented into
	 * phases.
	 */
	public static Vector<BlockData> createCampbellData(NetLateral net)
	{
		int w = net.layerInput.getDisplayWidth(), h = net.layerInput.getDisplayHeight();
		int[][] rects = { { w / 10, h / 10, w * 3 / 10, h * 3 / 10 }, { w * 13 / 20, h / 10, w * 17 / 20, h * 3 / 10 },
				{ w * 2 / 5, h * 3 / 5, w * 3 / 5, h * 4 / 5 } };
		BlockData train = new BlockData("Training");
		for (int t = 0; t < 40; t++)
		{
			double[] pat = new double[w * h];
			int first = Network.rand.nextInt(3), phase = Network.rand.nextInt(Param.phaseScale);
			for (int k = 0, nShapes = 1 + Network.rand.nextInt(2); k < nShapes; k++)
			{
				int[] r = rects[(first + k) % 3];
				for (int y = r[1]; y < r[3]; y++)
					for (int x = r[0]; x < r[2]; x++)
						pat[y * w + x] = 1.0 + phase * ActPhasePattern.PHASE;
				phase = (phase + Param.phaseScale / 2) % Param.phaseScale;
			}
			TrialData trial = newTrial(null, 50);
			present(trial, 0, 50, new ActPhasePattern(net.layerInput.units, pat));
			train.add(trial);
		}
		BlockData test = new BlockData("Test");
		double[] all = new double[w * h];
		for (int[] r : rects)
			for (int y = r[1]; y < r[3]; y++)
				for (int x = r[0]; x < r[2]; x++)
					all[y * w + x] = 1.0;
		TrialData trial = newTrial("All shapes", 500);
		present(trial, 0, 500, new ActPattern(net.layerInput.units, all));
		test.add(trial);
		Vector<BlockData> sets = new Vector<BlockData>();
		sets.add(train);
		sets.add(test);
		return sets;
	}

	/**
	 * nGroups groups of nWidth neighbouring inputs; in each of 60 trials of 50 steps nActive random
	 * groups are on, each group in its own phase and each unit of it on with probability 0.9. Main
	 * should bind its units to single groups, and Secondary to the Main units.
	 */
	public static Vector<BlockData> createCorrelationData(NetTwoLayers net, int nWidth, int nGroups, int nActive)
	{
		BlockData data = new BlockData("Correlated groups");
		for (int t = 0; t < 60; t++)
		{
			double[] pat = new double[nWidth * nGroups];
			int g = Network.rand.nextInt(nGroups), phase = Network.rand.nextInt(Param.phaseScale);
			for (int k = 0; k < nActive; k++, g = (g + 1) % nGroups, phase = (phase + 3) % Param.phaseScale)
				for (int i = g * nWidth; i < (g + 1) * nWidth; i++)
					if (Network.rand.nextDouble() < 0.9)
						pat[i] = 1.0 + phase * ActPhasePattern.PHASE;
			TrialData trial = newTrial(null, 50);
			present(trial, 0, 50, new ActPhasePattern(net.layerInput.units, pat));
			data.add(trial);
		}
		Vector<BlockData> sets = new Vector<BlockData>();
		sets.add(data);
		return sets;
	}

	// ---- Working-memory and divergent-reconvergent family ----

	/**
	 * nLists lists over the items "0" .. "nItems-1", no item twice in a list; see the ItemSet form.
	 */
	public static DataSet createNonRepetitionWorkingMemoryData(int nItems, int minLen, int maxLen, int nLists)
	{
		ItemSet items = new ItemSet();
		items.initDigits(nItems);
		return createNonRepetitionWorkingMemoryData(items, minLen, maxLen, nLists);
	}

	/**
	 * nLists lists of the items, their lengths minLen .. maxLen in turn, each a random draw without
	 * repeats.
	 */
	public static DataSet createNonRepetitionWorkingMemoryData(ItemSet items, int minLen, int maxLen, int nLists)
	{
		return createListData(items, minLen, maxLen, nLists, false);
	}

	/**
	 * As the non-repetition lists over "0" .. "nItems-1", but one later position of each list takes an
	 * earlier item again, as in 3 1 3 or 5 2 7 2.
	 */
	public static DataSet createRepetitionWorkingMemoryData(int nItems, int minLen, int maxLen, int nLists)
	{
		ItemSet items = new ItemSet();
		items.initDigits(nItems);
		return createListData(items, minLen, maxLen, nLists, true);
	}

	private static DataSet createListData(ItemSet items, int minLen, int maxLen, int nLists, boolean repeat)
	{
		DataSet ds = new DataSet(items);
		Vector<Item> pool = new Vector<Item>(items);
		for (int i = 0; i < nLists; i++)
		{
			int len = minLen + i % (maxLen - minLen + 1);
			Collections.shuffle(pool, Network.rand);
			StimulusList slist = new StimulusList();
			slist.addAll(pool.subList(0, len));
			if (repeat && len > 1)
			{
				int pos = 1 + Network.rand.nextInt(len - 1);
				slist.set(pos, slist.get(Network.rand.nextInt(pos)));
			}
			ds.add(slist);
		}
		return ds;
	}

	/**
	 * For each word and each lag 1 to 3, the word, lag - 1 following words, the word again and one
	 * more: 3 3 4, 3 4 3 5 and 3 4 5 3 6 (the Xn, XYX and XYZX repetitions).
	 */
	public static DataSet createRepetitionTestingData(WordSet words)
	{
		DataSet ds = new DataSet(words);
		int n = words.size();
		for (int lag = 1; lag <= 3; lag++)
			for (int s = 0; s < n; s++)
			{
				StimulusList slist = new StimulusList();
				for (int k = 0; k < lag; k++)
					slist.add(words.get((s + k) % n));
				slist.add(words.get(s));
				slist.add(words.get((s + lag) % n));
				ds.add(slist);
			}
		return ds;
	}

	public static Network createWorkingMemoryNetwork(ItemSet items)
	{
		return new WM(items);
	}

	/**
	 * Lists of two to five different items out of eight, for presentation as Items.
	 */
	public static DataSet createPhaseSeparationData()
	{
		ItemSet items = new ItemSet();
		items.initDigits(8);
		return createNonRepetitionWorkingMemoryData(items, 2, 5, 8);
	}

	public static Network createPhaseSeparationNetwork(ItemSet items)
	{
		return new NetPhaseSeparation("Phase Separation", items);
	}

	public static Network createPhonStoreNetwork(int nPhonemes, int nLength)
	{
		return new NetPhonStore(NetPhonStore.NAME_PHONSTORE_NET, nPhonemes, nLength);
	}

	/**
	 * Training of the learned chain: each item alone on Input, with the same item on PFC-II and
	 * Output as teacher, under the net's "Train" program (a reset restores its "ISR" for recall).
	 */
	public static Vector<BlockData> createPFCBGLearnData(NetDivReconvLearned net)
	{
		Vector<BlockData> sets = createTeacherData(net.getExportedLayer(NetDivReconvLearned.NAME_INPUT_LAYER),
				net.getExportedLayer(NetDivReconvLearned.NAME_PFC2_LAYER), net.getExportedLayer(NetDivReconvLearned.NAME_OUTPUT_LAYER));
		selectProgram(sets.get(0), net, "Train");
		return sets;
	}

	/**
	 * Each trial of data selects the net's program name with its first input (a reset at the next
	 * trial restores the net's default program).
	 */
	private static void selectProgram(BlockData data, Network net, String name)
	{
		for (TrialData trial : data)
			trial.get(0).add(d -> net.setActiveProgram(name));
	}

	/**
	 * Training of the loop: each item alone on PFC-I, with the same item on PFC-II as teacher, and
	 * the TRAIN signal that lets a NetDivReconv's loop learn.
	 */
	public static Vector<BlockData> createPFCBGData(NetPFCBGLoop net)
	{
		Vector<BlockData> sets = createTeacherData(net.layerPFC1, net.layerPFC2);
		Signal train = ProcessorHost.getInstance().registerSignal(NetDivReconv.NAME_TRAIN_SIGNAL);
		for (TrialData trial : sets.get(0))
			present(trial, 1, 1, train);
		return sets;
	}

	/**
	 * One block with a trial of 50 steps per input unit: that unit and the same unit of every
	 * teacher layer get 1.0 for the first 10 steps.
	 */
	private static Vector<BlockData> createTeacherData(Layer input, Layer... teachers)
	{
		BlockData data = new BlockData("Training");
		for (int i = 0; i < input.size(); i++)
		{
			TrialData trial = newTrial("Train " + (i + 1), 50);
			Inputtable[] pats = new Inputtable[teachers.length + 1];
			pats[0] = new ActPattern(input.units, onBits(input.size(), i));
			for (int t = 0; t < teachers.length; t++)
				pats[t + 1] = new ActPattern(teachers[t].units, onBits(teachers[t].size(), i));
			present(trial, 0, 10, pats);
			data.add(trial);
		}
		Vector<BlockData> sets = new Vector<BlockData>();
		sets.add(data);
		return sets;
	}

	/**
	 * Word recognition training (program "Training"), spoken word tests (the default "Retr-Both"),
	 * and lists of three to five letters recalled by the item chain alone ("Retr-Item").
	 */
	public static Vector<BlockData> createDRDualDataSets(NetDivReconvDual net, WordSet words)
	{
		Vector<BlockData> sets = new Vector<BlockData>();
		sets.add(createPhonologicalTrainingData(words, net.layerPhonemeInput, net.netRecog.layerRecog));
		selectProgram(sets.get(0), net, "Training");
		sets.add(createPhonologicalTestData(words, net.layerPhonemeInput, net.netRecog.layerRecog, false));
		WMData lists = new WMData(createNonRepetitionWorkingMemoryData(words, 3, 5, 3), net.netDR.layerInput);
		selectProgram(lists, net, "Retr-Item");
		lists.label = "Lists";
		sets.add(lists);
		return sets;
	}

	/**
	 * One trial per word: its phonemes in turn on the phoneme layer, with the word's unit of the
	 * recognition layer as teacher from the last phoneme on.
	 */
	public static BlockData createPhonologicalTrainingData(WordSet words, Layer phonemes, Layer recog)
	{
		return createPhonologicalTestData(words, phonemes, recog, true);
	}

	/**
	 * One trial per word: each phoneme for 2 steps, 5 steps apart, then 20 steps to respond. With
	 * teach, the word's recognition unit gets 1.0 for 10 steps from the last phoneme on.
	 */
	public static BlockData createPhonologicalTestData(WordSet words, Layer phonemes, Layer recog, boolean teach)
	{
		BlockData data = new BlockData(teach ? "Training" : "Test");
		for (int w = 0; w < words.size(); w++)
		{
			int[] seq = words.getPhonemes(words.get(w));
			TrialData trial = newTrial(words.get(w).label, 5 * seq.length + 20);
			for (int p = 0; p < seq.length; p++)
				present(trial, 5 * p, 2, new ActPattern(phonemes.units, onBits(phonemes.size(), seq[p])));
			if (teach)
				present(trial, 5 * (seq.length - 1), 10, new ActPattern(recog.units, onBits(recog.size(), w)));
			data.add(trial);
		}
		return data;
	}
}
