package pelvolio.wm;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.wm.DataSet;
import pelvolio.pnn.wm.StimulusList;

public class ExperimentTest
{
	ItemSet items = new ItemSet();
	RepetitionWM model;
	DataSet ds;
	double noise = Param.noise;
	int presentRate = Param.presentRate;

	StimulusList list(int... ids)
	{
		StimulusList s = new StimulusList();
		for (int i : ids)
			s.add(items.get(i));
		return s;
	}

	@Before
	public void setUp()
	{
		items.initDigits(10);
		Param.noise = 0;
		// 500 ms: an item every 20 steps of 25 ms
		Param.presentRate = 20 * Param.tick;
		model = new RepetitionWM(items);
		model.initNetwork();
		ds = new DataSet(items);
		ds.add(list(3));
		ds.add(list(6, 1, 4));
		// The net inhibits an item once output, so it recalls a repeated item only once.
		ds.add(list(2, 5, 2));
	}

	@After
	public void restore()
	{
		Param.noise = noise;
		Param.presentRate = presentRate;
	}

	String run(Experiment exp)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try
		{
			exp.run();
		}
		finally
		{
			System.setOut(out);
		}
		return buf.toString();
	}

	/** Every list goes through the model; wrong recalls are starred. */
	@Test
	public void runPrintsListsAndRecalls()
	{
		Experiment exp = new Experiment(model, ds);
		assertEquals("[3] --> [3]\n[6, 1, 4] --> [6, 1, 4]\n*[2, 5, 2] --> [2, 5]\n", run(exp));
		exp.setMachineReadable(true);
		assertEquals("3\t3\n6 1 4\t6 1 4\n2 5 2\t2 5\n", run(exp));
	}

	/** The grid search keeps the noise level that fits the goal and applyBest sets it. */
	@Test
	public void optimizerFindsAndAppliesBest()
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Optimizer opt = new Optimizer(model);
		opt.setDataSet(items, ds);
		opt.setExp(new Experiment(model, ds));
		opt.setGoal(new double[] { 1, 0, 0.5 });
		opt.addParam("noise", 0.0, 1.0, 0.5);
		opt.optimize();
		opt.disp.dispose();
		assertEquals(0.0, opt.minFunc, 1e-9);
		Param.noise = 0.7;
		opt.applyBest();
		assertEquals(0.0, Param.noise, 1e-9);
	}
}
