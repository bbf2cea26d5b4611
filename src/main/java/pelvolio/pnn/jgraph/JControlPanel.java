/*
 * Builds a fixed-layout panel of read-only fields that show the current project's network label,
 * trial and time, with buttons that drive its Simulation. Each button's handler first checks that
 * a simulation exists, then runs the action and refreshes the panel through update. update
 * rewrites only field texts that changed, then sets the button labels and enabled states.
 * setProject swaps the project and refreshes at once, and an outside refresher can call update
 * repeatedly at little cost.
 */
package pelvolio.pnn.jgraph;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pelvolio.pnn.core.Simulation;
import pelvolio.pnn.visual.Updatable;

/**
 * The editor's control panel: the buttons and fields of pelvolio.pnn.visual.ControlPanel, acting
 * on the Simulation of the current project.
 */
public class JControlPanel extends JPanel implements Updatable {
	private static final long serialVersionUID = 1L;

	private static String textRun = "Run";
	private static String textStop = "Stop";
	/**
	 * Shown in the network field when no simulation or network is set.
	 */
	private static String textNotLoaded = "";

	protected JProjectData project = null;

	private JButton jButtonRun, jButtonStep, jButtonReset, jButtonStepTrial, jButtonInit;
	private JTextField jTextNetwork, jTextTrial, jTextTime;

	public JControlPanel() {
		// With no layout manager, each child is placed by the absolute bounds given in the add
		// helpers, and the panel is fixed at 521 by 172.
		setLayout(null);
		setSize(521, 172);
		setPreferredSize(new Dimension(521, 172));
		addLabel("Network:", 28);
		addLabel("Trial: ", 59);
		addLabel("Time (ms): ", 90);
		jTextNetwork = addField(28);
		jTextTrial = addField(59);
		jTextTime = addField(90);
		// The Run button always calls run, even while its label reads Stop; updateButtons only
		// changes the label.
		jButtonRun = addButton(textRun, new Rectangle(24, 127, 110, 26), e -> getSim().run());
		jButtonReset = addButton("Reset", new Rectangle(143, 127, 110, 26), e -> getSim().reset());
		jButtonStepTrial = addButton("Step Trial", new Rectangle(262, 127, 110, 26), e -> getSim().stepTrial());
		jButtonStep = addButton("Step", new Rectangle(381, 127, 110, 26), e -> getSim().singleStep());
		jButtonInit = addButton("Initialize", new Rectangle(381, 28, 110, 20), e -> getSim().init());
		// Sets the initial texts and button states; with no project yet, every button is disabled
		// and the network field shows textNotLoaded.
		update();
	}

	private void addLabel(String text, int y) {
		JLabel label = new JLabel(text);
		label.setBounds(new Rectangle(24, y, 94, 20));
		add(label);
	}

	private JTextField addField(int y) {
		JTextField field = new JTextField();
		field.setBounds(new Rectangle(143, y, 228, 20));
		field.setEditable(false);
		add(field);
		return field;
	}

	/**
	 * The listener runs only while a project with a simulation is set.
	 */
	private JButton addButton(String text, Rectangle bounds, ActionListener l) {
		JButton button = new JButton(text);
		button.setBounds(bounds);
		button.addActionListener(e -> {
			if (getSim() != null) {
				l.actionPerformed(e);
				update();
			}
		});
		add(button);
		return button;
	}

	public void setProject(JProjectData project) {
		this.project = project;
		update();
	}

	protected Simulation getSim() {
		return (project != null) ? project.sim : null;
	}

	/**
	 * While the simulation runs, the Run button shows Stop and the other buttons are disabled.
	 * Without a simulation every button is disabled.
	 */
	protected void updateButtons() {
		Simulation sim = getSim();
		boolean running = sim != null && sim.running;
		// Compares first, so setText is called only when the label actually changes.
		if (!jButtonRun.getText().equals(running ? textStop : textRun))
			jButtonRun.setText(running ? textStop : textRun);
		jButtonRun.setEnabled(sim != null);
		for (JButton b : new JButton[] { jButtonReset, jButtonStepTrial, jButtonStep, jButtonInit })
			b.setEnabled(sim != null && !running);
	}

	private void setTextQuick(JTextField field, String text) {
		// Skipping unchanged text avoids resetting the caret and firing document events on every
		// refresh.
		if (!field.getText().equals(text))
			field.setText(text);
	}

	/**
	 * Trial is shown one-based, as "1 / 20"; time as "250 / 1000".
	 */
	public void update() {
		Simulation sim = getSim();
		if (sim != null) {
			setTextQuick(jTextTrial, String.format("%d / %d", sim.getTrial() + 1, sim.getTotalTrials()));
			setTextQuick(jTextTime, String.format("%d / %d", sim.getTime(), sim.getTrialDuration()));
		}
		// Without a simulation, the trial and time fields keep their last text; only the network
		// field is reset.
		setTextQuick(jTextNetwork, (sim != null && sim.network != null) ? sim.network.label : textNotLoaded);
		updateButtons();
	}
}
