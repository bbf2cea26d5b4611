package pelvolio.wm;

import java.util.List;
import java.util.Vector;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.wm.DataSet;
import pelvolio.pnn.wm.StimulusList;
import pelvolio.pnn.wm.WM;

public class Experiment {
	WM model;
	DataSet dataSet;
	boolean machineReadable;

	public Experiment(WM model, DataSet ds) {
		this.model = model;
		dataSet = ds;
		machineReadable = false;
	}

	public void setMachineReadable(boolean machineRead) {
		machineReadable = machineRead;
	}

	/**
	 * Trials always run and are checked. Passing true as the first argument only suppresses
	 * printing, and any further arguments are ignored.
	 */
	public void run(Boolean... silent) {
		Vector<Item> output = null;
		boolean wrong;
		for (StimulusList slist : dataSet) {
			output = model.runTrial(slist);
			wrong = !slist.check(output);
			if (silent.length != 0 && silent[0]) // give "true" to silent
				continue;

			if (!machineReadable) {
				// input
				if (wrong)
					System.out.print("*"); // not all correct
				System.out.print(slist);
				System.out.print(" --> " + output + "\n");
			} else {
				System.out.printf("%s\t%s\n", getListString(slist),
						getListString(output));
			}
		}
	}

	/**
	 * Joins element strings with single spaces. An empty list yields an empty string.
	 */
	private String getListString(List<? extends Object> list) {
		StringBuilder sb = new StringBuilder();
		for (Object s : list) {
			if (sb.length() > 0) // add space except for first element
				sb.append(" ");
			sb.append(s.toString());
		}
		return sb.toString();
	}

}
