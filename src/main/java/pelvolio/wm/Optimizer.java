/*
 * Searches a grid of parameter values for the combination whose model output comes closest to a
 * goal vector. Each OptParam holds start, end and step. search recurses over the list, setting one
 * parameter per level through Param.setParam and recording it in paramSet. At the innermost level,
 * runExp runs the experiment silently, scores the data set and measures the model's values against
 * goalList by root-mean-square error. setGoal, setModel, setDataSet and setExp must all be called
 * before optimize, and applyBest afterwards pushes the lowest-error parameters back.
 */
package pelvolio.wm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.wm.DataSet;
import pelvolio.pnn.wm.WM;

public class Optimizer {

	public List<OptParam> params = new ArrayList<OptParam>();
	WM model = null;
	ItemSet is = null;
	DataSet ds = null;
	Experiment exp = null;
	public double minFunc; // the min function value for all experiments

	TreeMap<String, Double> paramSet;
	TreeMap<String, Double> bestParam;
	/**
	 * goalList is set by setGoal, currentList holds the latest run's values, and bestList holds
	 * those of the lowest-error run. bestList stays null until a first run is recorded.
	 */
	double[] goalList;
	double[] bestList;
	double[] currentList;
	OptimizerDisp disp;

	public Optimizer() {
		this(null);
	}

	public Optimizer(WM model) {
		minFunc = Double.POSITIVE_INFINITY;
		paramSet =  new TreeMap<String, Double>();
		bestParam =  new TreeMap<String, Double>();
		disp = null;
		this.model = model;
	}

	public void clearParams() {
		params.clear();
	}

	public void addParam(String id, double start, double end, double step) {
		Double[] param = new Double[3];
		param[0] = start;
		param[1] = end;
		param[2] = step;
		OptParam op = new OptParam();
		op.id = id;
		op.param = param;
		params.add(op);
	}

	public void setModel(WM model) {
		this.model = model;
	}

	public void setDataSet(ItemSet is, DataSet ds) {
		this.is = is;
		this.ds = ds;
	}

	public void setExp(Experiment exp) {
		this.exp = exp;
	}

	public void setGoal(double[] goalList) {
		this.goalList = goalList;
	}

	/**
	 * Root-mean-square error over the longer of the two lists, where a value with no partner is
	 * compared against zero. For goal [1,2,3] and current [1,4] the squares are 0, 4 and 9, so the
	 * result is sqrt(13/3) ≈ 2.08. Two empty lists give n = 0 and a NaN result.
	 */
	public double objectFunc() {
		assert (goalList != null && currentList != null) : "Please check data setup - goalList & currentList.";
		int nLenGoal = goalList.length;
		int nLenCurrent = currentList.length;

		int n = 0; // number of compared elements
		double SSE = 0.0; // the sum of squared error

		int i, j;
		// For each list, only check the common element
		for (i = 0, j = 0; i < nLenGoal && j < nLenCurrent; i++, j++) {
			double diff = goalList[i] - currentList[j];
			SSE += diff * diff;
			n++;
		}

		// The rest of non-common element of the longer list
		for (; i < nLenGoal; i++) {
			SSE += goalList[i] * goalList[i];
			n++;
		}
		for (; j < nLenCurrent; j++) {
			SSE += currentList[j] * currentList[j];
			n++;
		}

		return Math.sqrt(SSE / n);
	}


	public void optimize() {
		if (disp != null)
			disp.dispose(); // close previous
		disp = new OptimizerDisp("Optimization monitor", this);
		disp.pack();
		disp.setVisible(true);
		ListIterator<OptParam> iter = params.listIterator();
		// Resetting minFunc lets the first run of this search become the best, so a result from an
		// earlier optimize call cannot win.
		minFunc = Double.POSITIVE_INFINITY;
		paramSet.clear();
		search(iter);
	}

	private void search(ListIterator<OptParam> iter) {
		OptParam op = null;
		if (iter.hasNext()) {
			op = iter.next();
			// Step must be positive or the loop never ends. End is inclusive, also when accumulated
			// floating-point steps overshoot it by a rounding error.
			for (double val = op.param[0]; val <= op.param[1] + op.param[2] * 1e-9; val += op.param[2]) {
				Param.setParam(op.id, val);
				paramSet.put(op.id, val);
				// The recursive call shares this iterator: it advances to the next parameter and
				// steps back before returning, so each value here runs the full grid below it. Two
				// parameters with 2 and 3 values give 6 calls to runExp.
				search(iter);
			}
			iter.previous();
		} else {
			runExp();
		}

	}

	private void runExp() {
		String msg;
		exp.run(true); // run fast
		ds.calcScores();
		currentList = model.optimizerGetData(ds);

		// The chart is refreshed before bestList is updated below, so during this run its best
		// series still shows the previous best.
		disp.updateData();

		double objFunc = objectFunc();

		msg = "";
		for (Map.Entry<String, Double> ent : paramSet.entrySet()) {
			msg += ent.getKey() + ": " + ent.getValue() + "  ";
		}
		disp.labelMsg.setText(msg);

		if (objFunc < minFunc) {
			minFunc = objFunc;
			bestParam = new TreeMap<String, Double>(paramSet);
			System.out.printf("Optimal object function: %.4f\n", objFunc);
			for (Map.Entry<String, Double> ent : bestParam.entrySet()) {
				System.out.printf("  %s: %.4f\n", ent.getKey(), ent.getValue());
			}
			System.out.println();
			bestList = currentList;
			System.out.println("Goal:    " + Arrays.toString(goalList));
			System.out.println("Best: " + Arrays.toString(bestList));
		}
	}

	public void applyBest() {
		assert (bestParam != null);
		for (Map.Entry<String, Double> ent : bestParam.entrySet()) {
			Param.setParam(ent.getKey(), ent.getValue());
		}
	}
}
