package pelvolio.pnn.core;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

import pelvolio.pnn.nets.NetOneLayer;

/**
 * The learning rules through real projections: phase-chosen rates, norm, winner, BCM threshold.
 */
public class LearnAlgoTest
{
	private Projection proj;

	/** Two source units (out 1; phases 0 and 3) all-to-all onto nTo targets at weight 0.5. */
	private Unit[] build(int nTo, AbstractLearnAlgo algo, double lrate1, double lrate2)
	{
		Network net = new Network("L");
		Layer a = new Layer(net, "A", 2), b = new Layer(net, "B", nTo);
		proj = new Projection(net, a, b, ProjectionType.ALL_TO_ALL);
		proj.setWtType(WtInitType.UNIFORM, 0.5);
		proj.connect();
		proj.setLearner(algo);
		proj.setLRate(lrate1, lrate2);
		a.units.get(0).out = a.units.get(1).out = 1.0;
		a.units.get(1).phase = 3;
		return b.units.toArray(new Unit[nTo]);
	}

	private double learn(int i)
	{
		proj.step();
		proj.calcWeights();
		proj.updateWeights();
		return proj.cg.get(i).wt;
	}

	@Test
	public void hebbRateFollowsPhase()
	{
		build(1, LearnAlgoUnnormalized.getInstance(), 0.1, -0.1)[0].out = 1.0;
		// source 0 shares the target's phase 0 and grows, source 1 (phase 3) shrinks
		assertEquals(0.6, learn(0), 1e-12);
		assertEquals(0.4, proj.cg.get(1).wt, 1e-12);
	}

	@Test
	public void bcmSignFlipsAroundExpectedOutput()
	{
		Unit post = build(1, LearnAlgoBCM.getInstance(), 0.1, 0.1)[0];
		post.out = 0.8;
		post.out_expected = 0.5;
		assertTrue(learn(0) > 0.5);
		double w = proj.cg.get(0).wt;
		post.out_expected = 0.9;
		assertTrue(learn(0) < w);
	}

	@Test
	public void competitiveTurnsOnlyTheWinnerToItsInput()
	{
		Unit[] to = build(2, new LearnAlgoCompetitive(1), 0.1, 0.1);
		to[0].out = 0.9;
		to[1].out = 0.2;
		proj.from.get(1).out = 0.0;
		// order of cg: a0-b0, a0-b1, a1-b0, a1-b1; b0 wins, its weights keep L1 norm 1
		assertTrue(learn(0) > 0.5);
		assertEquals(1.0, proj.cg.get(0).wt + proj.cg.get(2).wt, 1e-12);
		assertEquals(0.5, proj.cg.get(1).wt, 0.0);
		assertEquals(0.5, proj.cg.get(3).wt, 0.0);
	}

	@Test
	public void netOneLayerKeepsUnitNormAndRatiosOfIdleInputs()
	{
		Network.rand = new Random(3);
		NetOneLayer net = new NetOneLayer("One", 4, 2);
		net.initNetwork();
		net.reset();
		double ratio = net.projInMain.cg.get(4).wt / net.projInMain.cg.get(6).wt;
		for (int t = 0; t < 30; t++)
		{
			net.layerInput.units.get(0).setExtInput(1.0, 0, 1);
			net.layerInput.units.get(1).setExtInput(1.0, 0, 1);
			net.step();
		}
		for (ConnGroup g : net.projInMain.cggi)
		{
			double sum = 0;
			for (Connection c : g)
				sum += c.wt * c.wt;
			assertEquals(1.0, sum, 1e-9);
		}
		// inputs 2 and 3 (cg 4, 6: to Main unit 0) stay silent: only the rescaling touches them, so their ratio holds
		assertEquals(ratio, net.projInMain.cg.get(4).wt / net.projInMain.cg.get(6).wt, 1e-9);
	}
}
