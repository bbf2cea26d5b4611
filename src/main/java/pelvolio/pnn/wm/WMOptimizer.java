package pelvolio.pnn.wm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Simulation;
import pelvolio.pnn.visual.NetOptimizerDisp;
import pelvolio.wm.OptParam;

/**
 * Grid search over Param values that fits a named curve of the simulation's WMData to a goal.
 * Each grid point sets the Params, batch-runs the simulation and scores its output.
 */
public class WMOptimizer
{
	protected Simulation						sim;

	protected List<OptParam>				params			= new ArrayList<OptParam>();

	protected String								curveName		= WMData.NAME_LENGTH_CURVE;

	protected TreeMap<String, Double>	paramSet		= new TreeMap<String, Double>();

	protected TreeMap<String, Double>	bestParam		= new TreeMap<String, Double>();

	protected double								minFunc;

	protected NetOptimizerDisp			disp;

	public double[]									goalList, currentList, bestList;

	public WMOptimizer(Simulation sim)
	{
		this.sim = sim;
	}

	public void addParam(String id, double start, double end, double step)
	{
		OptParam op = new OptParam();
		op.id = id;
		op.param = new Double[] { start, end, step };
		params.add(op);
	}

	public void setGoal(double[] goalList)
	{
		this.goalList = goalList;
	}

	/**
	 * The WMData curve to fit, for example "List length Curve".
	 */
	public void selectCurve(String name)
	{
		curveName = name;
	}

	/**
	 * Opens the monitor (so the goal must be set first), then searches every grid point and
	 * leaves the best values set in Param.
	 */
	public void optimize()
	{
		disp = new NetOptimizerDisp("Optimization monitor", this);
		disp.pack();
		disp.setVisible(true);
		minFunc = Double.POSITIVE_INFINITY;
		bestList = null;
		paramSet.clear();
		search(0);
		for (Map.Entry<String, Double> ent : bestParam.entrySet())
			Param.setParam(ent.getKey(), ent.getValue());
	}

	private void search(int index)
	{
		if (index == params.size())
		{
			runSim();
			return;
		}
		OptParam op = params.get(index);
		// End is inclusive; half a step of slack absorbs accumulated rounding.
		for (double val = op.param[0]; val <= op.param[1] + op.param[2] / 2; val += op.param[2])
		{
			Param.setParam(op.id, val);
			paramSet.put(op.id, val);
			search(index + 1);
		}
	}

	private void runSim()
	{
		sim.batchRun();
		WMData data = (WMData) sim.getData();
		data.processOutput();
		currentList = data.getCurve(curveName);
		double objFunc = objectFunc();
		String msg = "";
		for (Map.Entry<String, Double> ent : paramSet.entrySet())
			msg += String.format("%s: %.4f  ", ent.getKey(), ent.getValue());
		disp.labelMsg.setText(msg + String.format("RMS %.4f", objFunc));
		if (objFunc < minFunc)
		{
			minFunc = objFunc;
			bestParam = new TreeMap<String, Double>(paramSet);
			bestList = currentList;
			System.out.printf("Optimal object function: %.4f  %s\n", objFunc, msg);
			System.out.println("Goal: " + Arrays.toString(goalList));
			System.out.println("Best: " + Arrays.toString(bestList));
		}
		disp.updateData();
	}

	/**
	 * Root mean squared difference; positions past the shorter list count against zero.
	 */
	public double objectFunc()
	{
		int n = Math.max(goalList.length, currentList.length);
		double sse = 0;
		for (int i = 0; i < n; i++)
		{
			double d = (i < goalList.length ? goalList[i] : 0) - (i < currentList.length ? currentList[i] : 0);
			sse += d * d;
		}
		return Math.sqrt(sse / n);
	}
}
