package pelvolio.pnn.wm;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import pelvolio.pnn.core.ActPattern;
import pelvolio.pnn.core.BlockData;
import pelvolio.pnn.core.Event;
import pelvolio.pnn.core.Inputtable;
import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.TrialData;

/**
 * The lists of a DataSet as simulator trials: one item every Param.presentRate ms, then the
 * RECALL signal, then as long again for the recall.
 */
public class WMData extends BlockData
{
	private static final long	serialVersionUID	= 2617617617208410531L;

	public static final String	NAME_RECALL_SIGNAL	= "RECALL";

	public static final String	NAME_LENGTH_CURVE		= "List length Curve";

	public static final String	NAME_POSITION_CURVE	= "Serial position Curve";

	protected DataSet					dataSet;

	/**
	 * The recall of each trial, filled by processOutput.
	 */
	protected Vector<Vector<Item>>	outputs	= new Vector<Vector<Item>>();

	/**
	 * Items are presented as Items, for an item-addressed input layer such as LayerInput.
	 */
	public WMData(DataSet dataSet)
	{
		this(dataSet, null);
	}

	/**
	 * Items are presented on inputLayer, one unit per item of the data set's item set.
	 */
	public WMData(DataSet dataSet, Layer inputLayer)
	{
		this.dataSet = dataSet;
		int rate = Param.presentRate;
		Signal recall = ProcessorHost.getInstance().registerSignal(NAME_RECALL_SIGNAL);
		for (StimulusList slist : dataSet)
		{
			TrialData trial = new TrialData(slist.toString());
			int time = 0;
			for (Item item : slist)
			{
				Event event = new Event(createInput(item, inputLayer));
				// the item itself too, so that the network's processors (e.g. an INPUT accumulator)
				// see it
				if (inputLayer != null) event.add(item);
				trial.put(time, event);
				time += rate;
			}
			trial.put(time, new Event(recall));
			trial.duration = time + (slist.size() + 1) * rate;
			add(trial);
		}
	}

	protected Inputtable createInput(Item item, Layer inputLayer)
	{
		if (inputLayer == null) return item;
		double[] pattern = new double[inputLayer.size()];
		pattern[dataSet.itemSet.indexOf(item)] = 1.0;
		return new ActPattern(inputLayer.units, pattern);
	}

	/**
	 * The Items among the objects an output accumulator collected in one trial.
	 */
	static Vector<Item> getItems(Object outputData)
	{
		Vector<Item> items = new Vector<Item>();
		if (outputData != null) for (Object o : (List<?>) outputData)
			if (o instanceof Item) items.add((Item) o);
		return items;
	}

	/**
	 * Checks each trial's output against its list and scores the data set. Needs a batch run with
	 * the network's "OUT" accumulator set as the trial data accumulator.
	 */
	public void processOutput()
	{
		outputs.clear();
		for (int i = 0; i < size(); i++)
		{
			Vector<Item> output = getItems(get(i).getOutputData());
			dataSet.get(i).check(output);
			outputs.add(output);
		}
		dataSet.calcScores();
	}

	public void printOutput()
	{
		for (int i = 0; i < outputs.size(); i++)
		{
			StimulusList slist = dataSet.get(i);
			System.out.println((slist.correct ? "" : "*") + slist + " --> " + outputs.get(i));
		}
		System.out.println(NAME_LENGTH_CURVE + ": " + Arrays.toString(getCurve(NAME_LENGTH_CURVE)));
		System.out.println(NAME_POSITION_CURVE + ": " + Arrays.toString(getCurve(NAME_POSITION_CURVE)));
	}

	/**
	 * A score curve by name: the list length curve (accuracy per length) or the serial position
	 * curve of the longest lists. Other names give null.
	 */
	public double[] getCurve(String name)
	{
		if (name.equals(NAME_LENGTH_CURVE)) return dataSet.accLen;
		if (name.equals(NAME_POSITION_CURVE) && dataSet.nMaxLen > 0) return dataSet.accPos[dataSet.nMaxLen - 1];
		return null;
	}
}
