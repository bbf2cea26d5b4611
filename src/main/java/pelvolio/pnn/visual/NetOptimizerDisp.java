/*
 * Opens a window with a message label stacked above a line chart of the optimizer's values. Each
 * category is an index "0", "1", ... into opt.goalList. The "goal" series is filled at
 * construction. updateData re-reads goalList, currentList and bestList from the same WMOptimizer
 * and updates the "goal", "current" and "best" series in the shared dataset the chart draws from.
 */
package pelvolio.pnn.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.ApplicationFrame;

import pelvolio.pnn.wm.WMOptimizer;

public class NetOptimizerDisp extends ApplicationFrame {

	private static final long serialVersionUID = -6901096881630678752L;
	
	WMOptimizer opt;
	String dataName = "Activation";
	DefaultCategoryDataset dataset; 
	JFreeChart chart;
	ChartPanel chartPanel;
	Container mainPanel;
	/**
	 * Public, so holders of the window can change the message shown above the chart.
	 */
	public JLabel labelMsg;
	
	public NetOptimizerDisp(final String title, WMOptimizer opt) {
		super(title);
		this.opt = opt;
		dataset = createDataset(opt);
		chart = createChart(dataset);
		chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 270));
		labelMsg = new JLabel("Information");
		labelMsg.setVerticalTextPosition(JLabel.CENTER);
		labelMsg.setHorizontalTextPosition(JLabel.CENTER);
		labelMsg.setSize(new Dimension(Integer.MAX_VALUE, 50));
		labelMsg.setAlignmentX(Component.CENTER_ALIGNMENT);
		mainPanel = this.getContentPane();
		// The vertical BoxLayout stacks labelMsg on top of the chart panel.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(labelMsg);
		mainPanel.add(chartPanel);
		
	}

	/**
	 * Returns a dataset filled with the optimizer's goal values.
	 * 
	 * @return The dataset.
	 */
	private DefaultCategoryDataset createDataset(WMOptimizer opt) {
	      
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
	        
		// Category keys are index strings, so updateData's setValue calls for the same key replace
		// these points rather than adding new ones.
		for(int i=0;i<opt.goalList.length;i++) {
			dataset.addValue(opt.goalList[i], "goal", Integer.toString(i));
		}

	        
		return dataset;
	        
	}
	
	/**
	 * Only indices below goalList.length are plotted. When currentList is null or shorter, the
	 * "current" value at the remaining indices is removed. For example, goalList of length 4 with
	 * currentList of length 2 keeps "current" at "0" and "1" and removes it at "2" and "3". "best"
	 * follows the same rule.
	 */
	public void updateData() {
		for(int i=0;i<opt.goalList.length;i++) {
			dataset.setValue(opt.goalList[i], "goal", Integer.toString(i));
			if(opt.currentList != null && i < opt.currentList.length) 
				dataset.setValue(opt.currentList[i], "current", Integer.toString(i));
			else 
				dataset.removeValue("current", Integer.toString(i));
			if(opt.bestList != null && i < opt.bestList.length) 
				dataset.setValue(opt.bestList[i], "best", Integer.toString(i));
			else
				dataset.removeValue("best", Integer.toString(i));
		}
		
	}
	
	/**
	 * Builds the chart around the dataset passed in, so later dataset changes appear in this
	 * chart.
	 */
	private JFreeChart createChart(CategoryDataset dataset) {
	    
		// create the chart...
		JFreeChart chart = ChartFactory.createLineChart(
				"Optimization",         // chart title
				"Index",
				"Value",                  // range axis label
				dataset,
				PlotOrientation.VERTICAL,  // orientation
				true,                     // include legend
				true,                     // tooltips?
				false                     // URLs?
			);

	    // NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
	        // set the background color for the chart...
			chart.setBackgroundPaint(Color.white);
	        
	        // get a reference to the plot for further customisation...
	        final CategoryPlot plot = chart.getCategoryPlot();
	        plot.setBackgroundPaint(Color.lightGray);

	        plot.setDomainGridlinePaint(Color.white);
	        plot.setRangeGridlinePaint(Color.white);
	        
	        // OPTIONAL CUSTOMISATION COMPLETED.
	        
	        return chart;
	        
	       }
	       
}
