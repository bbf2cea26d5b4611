/*
 * Tests layer filters and a logging path by driving real networks. The step helper sets each
 * unit's external input and phase, runs one network step and reads back the outputs, so each
 * filter is checked as the network applies it. A winner-take-all filter is switched off and on
 * through its actions. A phase winner-take-all keeps the phase whose outputs sum highest. A phase
 * cost function reports its energy through network data, and the singleton ProcessorHost passes
 * fired signals and actions to a Logger output.
 */
package pelvolio.pnn.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Filters in a network step, the phase energy record and the log path from ProcessorHost.
 */
public class FilterLoggerTest
{
	/**
	 * Writes input and phase to the first in.length units, so in and phase must be the same length
	 * and no longer than the layer.
	 */
	private static double[] step(Network net, Layer l, double[] in, int[] phase)
	{
		for (int i = 0; i < in.length; i++)
		{
			l.units.get(i).setExtInput(in[i], phase[i], 1);
			l.units.get(i).setPhase(phase[i]);
		}
		net.step();
		double[] out = new double[in.length];
		for (int i = 0; i < in.length; i++)
			out[i] = l.units.get(i).out;
		return out;
	}

	@Test
	public void wtaLeavesOnlyTheWinnerWhileOn()
	{
		Network net = new Network("F");
		Layer l = new Layer(net, "WTA-L", 3);
		net.addLayer(l);
		FilterWTA f = new FilterWTA(l, null);
		double[] in = { 0.2, 0.9, 0.5 };
		int[] ph = { 0, 0, 0 };
		// With the filter on, only unit 1 keeps its output, because 0.9 is the largest input; 0.2
		// and 0.5 become 0.
		assertArrayEquals(new double[] { 0, 0.9, 0 }, step(net, l, in, ph), 1e-12);
		f.getActOFF().fire(this);
		// After its OFF action fires, the filter leaves all three inputs untouched.
		assertArrayEquals(in, step(net, l, in, ph), 1e-12);
		f.getActON().fire(this);
		f.setThreshold(1.0);
		// The filter is back on and even the winner's 0.9 is below the threshold of 1.0, so every
		// output is 0.
		assertArrayEquals(new double[3], step(net, l, in, ph), 1e-12);
	}

	@Test
	public void pwtaKeepsTheStrongestPhase()
	{
		Network net = new Network("P");
		Layer l = new Layer(net, "PWTA-L", 3);
		net.addLayer(l);
		new FilterPWTA(l, null);
		// phase 2 sums 1.1 and beats the single strongest unit (0.9, phase 5)
		assertArrayEquals(new double[] { 0.5, 0.6, 0 },
				step(net, l, new double[] { 0.5, 0.6, 0.9 }, new int[] { 2, 2, 5 }), 1e-12);
	}

	@Test
	public void phaseEnergyFallsWithSynchrony()
	{
		Network net = new Network("E");
		Layer l = new Layer(net, "E", 2);
		Projection p = new Projection(net, l, l, ProjectionType.ALL_TO_ALL_NOSELF);
		p.setWtType(WtInitType.UNIFORM, 1.0);
		p.connect();
		net.addCostFunc(new CostFuncPhase(net, false));
		l.units.get(0).out = l.units.get(1).out = 1.0;
		// Both units are at output 1 and in phase, joined both ways at weight 1, so the energy is
		// -2.
		assertEquals(-2.0, (Double) net.getData("PhaseEnergy"), 1e-12);
		// Moving unit 1 half a phase cycle away turns the same pair into +2.
		l.units.get(1).phase = Param.phaseScale / 2;
		assertEquals(2.0, (Double) net.getData("PhaseEnergy"), 1e-12);
	}

	@Test
	public void hostLogsSignalsAndActionsToTheOutput()
	{
		final List<String> shown = new ArrayList<String>();
		Logger log = new Logger();
		log.setLogOutput(new Logger.Output()
		{
			public void add(Logger.LogEntry entry)
			{
				shown.add(entry.toString());
			}
		});
		ProcessorHost host = ProcessorHost.getInstance();
		// The host is a process-wide singleton, so the finally block detaches the log before any
		// later test can write to it.
		host.setLog(log);
		try
		{
			host.registerSignal("LogTest").fire();
			host.registerAction("LogGo").fire(this, 3);
		}
		finally
		{
			host.setLog(null);
		}
		// A signal shows as its bare name, and an action shows as its name, then spaces, then its
		// argument 3.
		assertEquals("[LogTest, LogGo    3]", shown.toString());
	}
}
