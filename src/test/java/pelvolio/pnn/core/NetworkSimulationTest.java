/*
 * Runs networks end to end through Simulation and the prebuilt nets. Covers stepping, recording
 * and reset, projection delays, gated projections, learning switched by setLearn, and programs of
 * rules that map signals to actions and timers. Also covers exported-layer lookup, phase patterns,
 * signal and action registration, and Param setters. All tests share the static Network.rand,
 * which is reseeded before each one. They also share the singleton ProcessorHost, where signal and
 * action names are registered, so each test uses names of its own.
 */
package pelvolio.pnn.core;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import pelvolio.pnn.nets.NetControlledChain;
import pelvolio.pnn.nets.NetOneLayer;
import pelvolio.pnn.nets.NetWTA;

/**
 * Networks run through the real nets and Simulation (delays, gates, learning, signals, programs
 * and actions), and the rules they rest on.
 */
public class NetworkSimulationTest
{
	@Before
	public void seed()
	{
		// Reseeding gives every test the same random draws from the shared Network.rand, whichever
		// tests ran before it.
		Network.rand = new Random(7);
	}

	/** One trial of steps of Param.tick ms, presenting the same pattern on every step. */
	private static BlockData trial(Network net, String layer, int steps, double... pattern)
	{
		// The trial lasts steps ticks and has one pattern event per tick: steps 12 gives events at
		// 0, tick, up to 11 ticks, and a duration of 12 ticks.
		TrialData td = new TrialData("t");
		td.duration = steps * Param.tick;
		for (int i = 0; i < steps; i++)
			td.put(i * Param.tick, new Event(new ActPattern(net, layer, pattern)));
		BlockData b = new BlockData();
		b.add(td);
		return b;
	}

	private static double out(Network net, String layer, int i)
	{
		// Looks the layer up by its exported label, so the prebuilt nets can be tested without
		// their layer fields.
		return net.getExportedLayer(layer).units.get(i).out;
	}

	@Test
	public void wtaRunsUnderSimulation()
	{
		NetWTA net = new NetWTA("WTA", 4);
		net.initNetwork();
		Simulation sim = new Simulation(net, trial(net, "Input", 12, 0, 0.5, 1.0, 0));
		RecorderChannel ch = new RecorderChannel(net.getExportedLayer("Output"), "out");
		// The channel is bound to the step-end trigger, so it takes one record per simulated step.
		sim.getRecorder().addRecorderItem(ch, sim.getRecorder().registerTrigger(Simulation.NAME_TRIG_STEP_END));
		sim.getRecorder().setEnableRecord(true);
		assertTrue(sim.batchRun());
		// Twelve steps of the trial give twelve records and move time forward by 12 ticks.
		assertEquals(12, ch.getRecords().size());
		assertEquals(12 * Param.tick, net.time);
		// the strongest input wins and saturates, the weaker one falls back to 0
		assertTrue(out(net, "Output", 2) > 0.95);
		assertEquals(0.0, out(net, "Output", 1), 1e-9);
		assertTrue(net.getExportedLayer("WTA").units.get(2).act > 1.0);

		// Reset sets time back to 0 and clears the outputs, but the recorder keeps the records it
		// already has.
		sim.reset();
		assertEquals(0, net.time);
		assertEquals(0.0, out(net, "Output", 2), 0.0);
		sim.singleStep();
		sim.singleStep();
		assertEquals(2 * Param.tick, net.time);
		// The two single steps add records 13 and 14 to the 12 left from the batch run.
		assertEquals(14, ch.getRecords().size());
	}

	@Test
	public void resetWorksBeforeInitNetworkAndRewindsTime()
	{
		// Reset and step are called on a net whose initNetwork was never run: one step moves time
		// forward one tick, and reset brings it back to 0.
		NetControlledChain net = new NetControlledChain("Chain", 3);
		net.reset();
		net.step();
		assertEquals(Param.tick, net.time);
		net.reset();
		assertEquals(0, net.time);
	}

	@Test
	public void delayAndGate()
	{
		Network net = new Network("DelayGate");
		Layer a = new Layer(net, "A", 1), b = new Layer(net, "B", 1), c = new Layer(net, "C", 1);
		net.addLayer(a, Network.LayerType.INPUT);
		net.addLayer(b, true);
		net.addLayer(c, true);
		Projection delayed = new Projection(net, a, b, ProjectionType.ONE_TO_ONE);
		delayed.setWtType(WtInitType.UNIFORM, 1.0);
		delayed.connect();
		// A delay of 3 on the one-to-one link; the gated projection below lets nothing through
		// until its ON action fires.
		delayed.setDelay(3);
		ProjectionGated gated = new ProjectionGated(net, a, c, ProjectionType.ONE_TO_ONE);
		gated.setWtType(WtInitType.UNIFORM, 1.0);
		gated.connect();
		net.initNetwork();
		net.reset();
		// -1 means the output has not turned positive yet; each variable keeps the first step at
		// which it did.
		int firstB = -1, firstC = -1;
		for (int t = 1; t <= 12; t++)
		{
			// The external input is set again before every step.
			a.units.get(0).setExtInput(1.0, 0, 1);
			// The ON action fires before the step of t 6, so the gate can change during that step.
			if (t == 6)
				gated.getOnAct().fire(this);
			net.step();
			if (firstB < 0 && b.units.get(0).out > 0)
				firstB = t;
			if (firstC < 0 && c.units.get(0).out > 0)
				firstC = t;
		}
		// A is active from step 1; B gets it three steps later than a plain link (step 2)
		assertEquals(5, firstB);
		// opened before step 6, the gate unit is on after step 6, so C sees A from step 7
		assertEquals(7, firstC);
	}

	@Test
	public void learningOnlyWhileOn()
	{
		NetOneLayer net = new NetOneLayer("One", 3, 2);
		net.initNetwork();
		Simulation sim = new Simulation(net, trial(net, "Input", 5, 1, 0, 1));
		// The weight before either run is the baseline for both checks.
		double w0 = net.projInMain.cg.get(0).wt;
		net.setLearn(false);
		sim.batchRun();
		// With learning off, the weight must be exactly the same, since the tolerance is 0.
		assertEquals(w0, net.projInMain.cg.get(0).wt, 0.0);
		net.setLearn(true);
		sim.batchRun();
		// assertNotEquals with delta 1e-6 fails unless learning moved the weight by more than
		// 1e-6.
		assertNotEquals(w0, net.projInMain.cg.get(0).wt, 1e-6);
	}

	@Test
	public void signalsProgramsAndActions()
	{
		Network net = new Network("Rules");
		Layer in = new Layer(net, "RulesIn", 2), out = new Layer(net, "RulesOut", 2);
		net.addLayer(in, Network.LayerType.INPUT);
		net.addLayer(out, true);
		// With decay 0, the output that got through the gate stays put until the clearer sets it
		// back to 0.
		out.setDecay(0.0);
		ProjectionGated pg = new ProjectionGated(net, in, out, ProjectionType.ONE_TO_ONE);
		pg.setWtType(WtInitType.UNIFORM, 1.0);
		pg.connect();
		// The timer's signal fires 3 ticks after its start action.
		TimerSignal timer = new TimerSignal("RulesTimer", 3 * Param.tick);
		LayerClearer clr = new LayerClearer(out);
		// accIn collects input items as the trial accumulator, accClr counts the clearer's action,
		// and accNone is bound to no action.
		ActionAccumulator accIn = new ActionAccumulator(ActionAccumulator.INPUT_ACT);
		ActionAccumulator accClr = new ActionAccumulator(clr.getActName()), accNone = new ActionAccumulator(null);
		for (Processor p : new Processor[] { timer, clr, accIn, accClr, accNone })
			net.addProcessor(p);
		// This signal is on while the sum of RulesOut outputs is above 0.
		Signal sigOut = out.createSignal(Layer.SignalQuantifier.SUM, Layer.SignalOperator.GREATER, 0);
		SignalProcessorManual prog = new SignalProcessorManual("RulesProg");
		net.addProgram(prog);
		// The three rules form a cycle: trial begin opens the gate, output above zero closes it
		// and starts the timer, and the timer's signal clears the layer.
		prog.addRule(Simulation.NAME_SIGNAL_TRIAL_BEGIN, pg.getOpenActName());
		prog.addRule(sigOut, new ActionList(pg.getCloseActName(), timer.getActName()));
		prog.addRule(timer.getSignalName(), clr.getAct());
		assertSame(prog, net.getProgram("RulesProg"));

		BlockData data = trial(net, "RulesIn", 10, 0.5, 0);
		// An item event at time tick goes into the first trial; because accIn is the trial
		// accumulator, it shows up as "[X]" in the trial's output data.
		data.get(0).put(Param.tick, new Event(new Item("X")));
		Simulation sim = new Simulation(net, data);
		sim.setTrialDataAccumlator(accIn);
		for (int t = 1; t <= 4; t++)
			sim.singleStep();
		// Start opened the gate at step 1; input passes from step 3, the signal then shuts it
		assertTrue(pg.getGate().getState() == false && out.units.get(0).out > 0);
		for (int t = 5; t <= 6; t++)
			sim.singleStep();
		// the timer started at step 3 fires on step 6 and its rule clears the layer
		assertEquals(0.0, out.units.get(0).out, 0.0);
		// By step 6 the clearer's action has fired once.
		assertEquals(1, ((List<?>) accClr.getData()).size());
		sim.batchRun();
		assertEquals("[X]", data.get(0).getOutputData().toString());
		// ALL_ACC holds one list per accumulator, three here.
		RecordDataRow all = (RecordDataRow) net.getData("ALL_ACC");
		assertEquals(3, all.size());
		assertEquals(1, ((List<?>) all.get(1)).size());
		// an accumulator of no action hears of the item but records nothing
		assertEquals(0, ((List<?>) all.get(2)).size());
	}

	@Test
	public void lastProgramRunsUnlessTrialSelectsAnother()
	{
		Network net = new Network("Progs");
		ActionAccumulator accA = new ActionAccumulator("ProgA"), accB = new ActionAccumulator("ProgB");
		SignalProcessorManual a = new SignalProcessorManual("A"), b = new SignalProcessorManual("B");
		// Each program fires its own action at trial begin; B was added last and runs unless a
		// trial picks another program.
		a.addRule(Simulation.NAME_SIGNAL_TRIAL_BEGIN, "ProgA");
		b.addRule(Simulation.NAME_SIGNAL_TRIAL_BEGIN, "ProgB");
		net.addProgram(a);
		net.addProgram(b);
		BlockData data = new BlockData();
		for (int i = 0; i < 2; i++)
		{
			TrialData td = new TrialData();
			td.duration = 2 * Param.tick;
			data.add(td);
		}
		// the first trial selects A at its start; the reset before the second brings back B
		data.get(0).put(0, new Event(d -> net.setActiveProgram("A")));
		// Over two trials, each accumulator catches exactly one firing: A in the first and B in
		// the second.
		new Simulation(net, data).batchRun();
		assertEquals(1, ((List<?>) accA.getData()).size());
		assertEquals(1, ((List<?>) accB.getData()).size());
	}

	@Test
	public void largestMatchingRuleShadowsItsSubsetAndSubprogramsStillMap()
	{
		Network net = new Network("Shadow");
		ActionAccumulator accBoth = new ActionAccumulator("ShadowBoth"), accOne = new ActionAccumulator("ShadowOne");
		SignalProcessorManual prog = new SignalProcessorManual("ShadowProg");
		// ShadowA alone maps to ShadowOne, and the pair ShadowA with ShadowB maps to ShadowBoth.
		prog.addRule("ShadowA", "ShadowOne");
		prog.addRule(new SignalList("ShadowA", "ShadowB"), new ActionList("ShadowBoth"));
		// An RL subprogram is added next to the manual rules; the counts below show the rules
		// still map.
		prog.addSubprogram(new SignalProcessorRL());
		net.addProgram(prog);
		ProcessorHost host = ProcessorHost.getInstance();
		// The first step sees only ShadowA and fires ShadowOne; the second sees both and fires
		// only ShadowBoth, so each is caught once.
		host.registerSignal("ShadowA").fire();
		net.step();
		host.registerSignal("ShadowA").fire();
		host.registerSignal("ShadowB").fire();
		net.step();
		assertEquals(1, ((List<?>) accBoth.getData()).size());
		assertEquals(1, ((List<?>) accOne.getData()).size());
	}

	@Test
	public void phasePatternTakesThePhaseDigit()
	{
		Network net = new Network("Phase");
		Layer l = new Layer(net, "PhaseL", 2);
		net.addLayer(l, Network.LayerType.INPUT);
		net.reset();
		// 0.7 / 0.001 is 699.99999…, still phase 0
		new ActPhasePattern(net, "PhaseL", new double[] { 0.7, 0.5003 }).presentInput(1);
		net.step();
		assertEquals(0, l.units.get(0).phase);
		assertEquals(3, l.units.get(1).phase);
	}

	@Test
	public void reconnectedProjectionRecordsOnlyItsNewGroups()
	{
		// ReB has three units, so one all-to-all connect gives 3 groups.
		Network net = new Network("Reconnect");
		Layer a = new Layer(net, "ReA", 2), b = new Layer(net, "ReB", 3);
		Projection p = new Projection(net, a, b, ProjectionType.ALL_TO_ALL);
		p.connect();
		p.removeAllConnections();
		p.connect();
		// After connecting, removing and connecting again, the weight column holds 3 groups, not
		// the 6 of both rounds.
		assertEquals(3, ((RecordDataColumn) p.getData(Connection.wtID)).size());
	}

	@Test
	public void layerSignalFiresOnRisingEdge()
	{
		Network net = new Network("Edge");
		Layer l = new Layer(net, "EdgeL", 1);
		net.addLayer(l);
		// The signal holds when any unit's output is at least 0.5.
		Signal s = l.createSignal(Layer.SignalQuantifier.ANY, Layer.SignalOperator.GREATEREQ, 0.5);
		ActionAccumulator acc = new ActionAccumulator("EdgeAct");
		SignalProcessorManual prog = new SignalProcessorManual("EdgeProg");
		prog.addRule(s, "EdgeAct");
		net.addProgram(prog);
		net.reset();
		for (int t = 0; t < 4; t++)
		{
			l.units.get(0).setExtInput(1.0, 0, 1);
			net.step();
		}
		// Input 1.0 keeps the signal true on all four steps, but the action is caught only once,
		// when it first turns true.
		assertEquals(1, ((List<?>) acc.getData()).size());
	}

	@Test
	public void registrationIsGetOrCreate()
	{
		ProcessorHost host = ProcessorHost.getInstance();
		// Registering the same name twice returns the same object.
		assertSame(host.registerSignal("RegS"), host.registerSignal("RegS"));
		assertSame(host.registerAction("RegA"), host.registerAction("RegA"));
		BiState b = new BiState(new Network("Reg"), "RegGate", true);
		// A BiState named RegGate registers its ON action under the name "RegGate.ON".
		assertSame(b.getOnAct(), host.registerAction("RegGate.ON"));
	}

	@Test
	public void exportedLayerFoundByCurrentLabelInSubnets()
	{
		Network outer = new Network("Outer");
		NetWTA inner = new NetWTA("Inner", 3);
		inner.initNetwork();
		outer.addSubnetwork(inner);
		// The label is changed after the subnet is added, and the lookup below still finds the
		// layer under its new label.
		inner.layerOut.label = "LTM";
		assertSame(inner.layerOut, outer.getExportedLayer("LTM"));
		// Output, the old label, no longer finds anything.
		assertNull(outer.getExportedLayer("Output"));
		assertSame(inner.layerInput, outer.getExportedLayer("Input"));
		// export makes a layer findable under a name it chooses.
		outer.export(inner.layerWTA, "Winner");
		assertSame(inner.layerWTA, outer.getExportedLayer("Winner"));
	}

	@Test
	public void paramSetByFieldName()
	{
		// Param fields are static and shared by all tests, so they are saved here and put back in
		// finally.
		double old = Param.noise;
		int tick = Param.tick;
		try
		{
			Param.setParam("noise", 0.25);
			assertEquals(0.25, Param.noise, 0.0);
			// setParam takes a double, and for the int field tick it stores 2.
			Param.setParam("tick", 2.0);
			assertEquals(2, Param.tick);
		}
		finally
		{
			Param.noise = old;
			Param.tick = tick;
		}
	}
}
