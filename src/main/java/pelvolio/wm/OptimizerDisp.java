/*
 * Shows optimization progress in a window. A label carries the current run's parameter values,
 * which Optimizer.runExp writes into it directly. Below it is a line chart whose categories are
 * the goal indices "0", "1" and so on, with series named goal, current and best. The goal series
 * is filled at construction from opt.goalList, so the goal must already be set. updateData
 * refreshes all three series once per run.
 */
package pelvolio.wm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.ApplicationFrame;

public class OptimizerDisp extends ApplicationFrame {
	private static final long serialVersionUID = -6901096881630678752L;
	Optimizer opt;
	String dataName = "Activation";
	DefaultCategoryDataset dataset;
	JFreeChart chart;
	ChartPanel chartPanel;
	Container mainPanel;
	JLabel labelMsg;

	public OptimizerDisp(String title, Optimizer opt) {
		super(title);
		this.opt = opt;

		dataset = createDataset(opt); // current and best are set by updateData()
		chart = createChart(dataset);
		chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 270));

		labelMsg = new JLabel("Information");
		labelMsg.setVerticalTextPosition(SwingConstants.CENTER);
		labelMsg.setHorizontalTextPosition(SwingConstants.CENTER);
		labelMsg.setSize(new Dimension(Integer.MAX_VALUE, 50));
		labelMsg.setAlignmentX(Component.CENTER_ALIGNMENT);

		mainPanel = this.getContentPane();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(labelMsg);
		mainPanel.add(chartPanel);
	}

	private DefaultCategoryDataset createDataset(Optimizer opt) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (int i = 0; i < opt.goalList.length; i++)
			dataset.addValue(opt.goalList[i], "goal", Integer.toString(i));

		return dataset;
	}

	/**
	 * Only indices of the goal list are plotted, so extra values in current or best are not shown,
	 * and a shorter list drops its series at the missing indices. For a goal of 5 values and a
	 * current of 3, current appears at 0–2 and is removed at 3 and 4. While bestList is null,
	 * which lasts until a first run has been recorded, only the goal is drawn.
	 */
	public void updateData() {
		for (int i = 0; i < opt.goalList.length; i++) {
			dataset.setValue(opt.goalList[i], "goal", Integer.toString(i));

			if (opt.bestList == null) { // first run
				dataset.removeValue("current", Integer.toString(i));
				dataset.removeValue("best", Integer.toString(i));
				continue;
			}

			if (i < opt.currentList.length)
				dataset.setValue(opt.currentList[i], "current",
						Integer.toString(i));
			else
				dataset.removeValue("current", Integer.toString(i));
			if (i < opt.bestList.length)
				dataset.setValue(opt.bestList[i], "best", Integer.toString(i));
			else
				dataset.removeValue("best", Integer.toString(i));
		}
	}

	private JFreeChart createChart(CategoryDataset dataset) {
		// create the chart...
		boolean legend = true, tooltips = true, urls = false;
		JFreeChart chart = ChartFactory
				.createLineChart("Optimization", // chart title
						"Index", // domain axis label
						"Value", // range axis label
						dataset, // data
						PlotOrientation.VERTICAL, // orientation
						legend, // include legend
						tooltips, // tooltips?
						urls // URLs?
						);
		chart.setBackgroundPaint(Color.white);

		CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		return chart;
	}

}
