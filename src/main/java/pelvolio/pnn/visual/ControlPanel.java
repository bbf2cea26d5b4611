/*
 * Builds a fixed-position panel of five simulation buttons and three read-only status fields, tied
 * to the simulation held by the owning PNNFrame. Each button reads frame.sim when clicked and
 * forwards to one Simulation method only if frame and sim are non-null, so the panel works before
 * any simulation exists. update() refreshes trial, time, buttons and network name from frame.sim.
 * Each refresh writes to a component only when the new value differs from what it shows.
 */
package pelvolio.pnn.visual;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ControlPanel is a JPanel with the simulation controls and status fields.
 */
public class ControlPanel extends JPanel implements Updatable {

	private static final long serialVersionUID = 1L;
	/**
	 * updateButtons switches the Run button between these two labels. textRun matches the initial
	 * text from getJButtonRun, so the first refresh of a stopped simulation changes nothing.
	 */
	private static String textRun = "Run";
	private static String textStop = "Stop";
	private static String textNotLoaded = "";
	
	/**
	 * Read on every click and refresh rather than cached, so a simulation assigned to frame.sim
	 * later is picked up without rebuilding the panel.
	 */
	private PNNFrame frame = null; 
	private JButton jButtonRun = null;
	private JButton jButtonStep = null;
	private JLabel jLabelNetwork = null;
	private JLabel jLabelTrial = null;
	private JLabel jLabelTime = null;
	private JTextField jTextNetwork = null;
	private JTextField jTextTrial = null;
	private JTextField jTextTime = null;
	private JButton jButtonReset = null;
	private JButton jButtonStepTrial = null;
	private JButton jButtonInit = null;

	/**
	 * This is the default constructor
	 */
	public ControlPanel(PNNFrame frame) {
		super();
		this.frame = frame;
		// Creates the fields that updateTrial and updateTime lock on; update() must not run before
		// this returns.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		jLabelTime = new JLabel();
		jLabelTime.setBounds(new Rectangle(24, 90, 94, 20));
		jLabelTime.setText("Time (ms): ");
		jLabelTrial = new JLabel();
		jLabelTrial.setBounds(new Rectangle(24, 59, 94, 20));
		jLabelTrial.setText("Trial: ");
		jLabelNetwork = new JLabel();
		jLabelNetwork.setBounds(new Rectangle(24, 28, 94, 20));
		jLabelNetwork.setText("Network:");
		// A null layout makes each setBounds rectangle the final position: labels at x=24, fields
		// at x=143, rows at y 28, 59 and 90, buttons at y=127.
		this.setLayout(null);
		// Wide enough for the rightmost controls, which end at 381+110=491.
		this.setSize(521, 172);
		this.add(getJButtonRun(), null);
		this.add(getJButtonStep(), null);
		this.add(jLabelNetwork, null);
		this.add(jLabelTrial, null);
		this.add(jLabelTime, null);
		this.add(getJTextNetwork(), null);
		this.add(getJTextTrial(), null);
		this.add(getJTextTime(), null);
		this.add(getJButtonReset(), null);
		this.add(getJButtonStepTrial(), null);
		this.add(getJButtonInit(), null);
	}

	/**
	 * This method initializes jButtonRun
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonRun() {
		if (jButtonRun == null) {
			jButtonRun = new JButton();
			jButtonRun.setBounds(new Rectangle(24, 127, 110, 26));
			jButtonRun.setText("Run");
			// Calls sim.run() whatever the button shows, even while it reads Stop.
			jButtonRun.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (frame != null && frame.sim != null) {
								frame.sim.run();
							}
						}
					});
		}
		return jButtonRun;
	}

	/**
	 * This method initializes jButtonStep
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonStep() {
		if (jButtonStep == null) {
			jButtonStep = new JButton();
			// Buttons on the bottom row sit 119 pixels apart: Run 24, Reset 143, Step Trial 262,
			// Step 381.
			jButtonStep.setBounds(new Rectangle(381, 127, 110, 26));
			jButtonStep.setText("Step");
			jButtonStep.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (frame != null && frame.sim != null) {
						frame.sim.singleStep();
					}
				}
			});
		}
		return jButtonStep;
	}

	/**
	 * This method initializes jTextNetwork	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextNetwork() {
		if (jTextNetwork == null) {
			jTextNetwork = new JTextField();
			jTextNetwork.setBounds(new Rectangle(143, 28, 228, 20));
			jTextNetwork.setEditable(false);
		}
		return jTextNetwork;
	}

	/**
	 * This method initializes jTextTrial	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextTrial() {
		if (jTextTrial == null) {
			jTextTrial = new JTextField();
			jTextTrial.setBounds(new Rectangle(143, 59, 228, 20));
			jTextTrial.setEditable(false);
		}
		return jTextTrial;
	}

	/**
	 * This method initializes jTextTime	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextTime() {
		if (jTextTime == null) {
			jTextTime = new JTextField();
			jTextTime.setBounds(new Rectangle(143, 90, 228, 20));
			jTextTime.setText("");
			jTextTime.setEditable(false);
		}
		return jTextTime;
	}

	/**
	 * This method initializes jButtonReset	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonReset() {
		if (jButtonReset == null) {
			jButtonReset = new JButton();
			jButtonReset.setBounds(new Rectangle(143, 127, 110, 26));
			jButtonReset.setText("Reset");
			jButtonReset.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (frame != null && frame.sim != null) {
						frame.sim.reset();
					}
				}
			});
		}
		return jButtonReset;
	}

	/**
	 * This method initializes jButtonStepTrial	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonStepTrial() {
		if (jButtonStepTrial == null) {
			jButtonStepTrial = new JButton();
			jButtonStepTrial.setBounds(new Rectangle(262, 127, 110, 26));
			jButtonStepTrial.setText("Step Trial");
			jButtonStepTrial.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (frame != null && frame.sim != null) {
						frame.sim.stepTrial();
					}
				}
			});
		}
		return jButtonStepTrial;
	}

	/**
	 * This method initializes jButtonInit	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonInit() {
		if (jButtonInit == null) {
			jButtonInit = new JButton();
			jButtonInit.setBounds(new Rectangle(381, 28, 110, 20));
			jButtonInit.setText("Initialize");
			jButtonInit.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (frame != null && frame.sim != null) {
						frame.sim.init();
					}
				}
			});
		}
		return jButtonInit;
	}

	/**
	 * While sim.running, Run shows Stop and stays enabled, and the other four are disabled. When
	 * the simulation is stopped, all five are enabled. With no simulation, every button is
	 * disabled, Run included.
	 */
	protected void updateButtons() {
		if (frame != null && frame.sim != null) {
			boolean enable;
			if (frame.sim.running) {
				setButtonQuick(jButtonRun, textStop);
				enable = false;
			} else {
				setButtonQuick(jButtonRun, textRun);
				enable = true;
			}
			setEnabledQuick(jButtonRun, true);
			setEnabledQuick(jButtonReset, enable);
			setEnabledQuick(jButtonStepTrial, enable);
			setEnabledQuick(jButtonStep, enable);
			setEnabledQuick(jButtonInit, enable);
		} else {
			enableAllButtons(false);
		}
	}
	
	private void enableAllButtons(boolean enabled) {
		setEnabledQuick(jButtonRun, enabled);
		setEnabledQuick(jButtonReset, enabled);
		setEnabledQuick(jButtonStepTrial, enabled);
		setEnabledQuick(jButtonStep, enabled);
		setEnabledQuick(jButtonInit, enabled);
	}
	
	/**
	 * Calls the setter only on a real change, so a refresh that repeats the same state leaves the
	 * component untouched.
	 */
	private void setEnabledQuick(Component component, boolean enabled) {
		if (component.isEnabled() != enabled) {
			component.setEnabled(enabled);
		}
	}
	
	private void setButtonQuick(AbstractButton component, String text) {
		if (!component.getText().equals(text)) {
			component.setText(text);
		}
	}
	
	private void setTextQuick(JTextField field, String text) {
		if (!field.getText().equals(text)) {
			field.setText(text);
		}
	}

	/**
	 * Shows the trial count one-based: getTrial() of 0 with 5 total trials gives "1 / 5".
	 */
	protected void updateTrial() {
		if (frame != null && frame.sim != null) {
			synchronized(this.jTextTrial) {
				String trial = String.format("%d / %d", 
						(frame.sim.getTrial() + 1),
						frame.sim.getTotalTrials());
				if (!jTextTrial.getText().equals(trial)) {
					jTextTrial.setText(trial);
				}
			}
		}
	}

	/**
	 * No +1 here: getTime() 250 with getTrialDuration() 1000 shows "250 / 1000".
	 */
	protected void updateTime() {
		if (frame != null && frame.sim != null) {
			synchronized(this.jTextTime) {
				String time = String.format("%d / %d", 
						frame.sim.getTime(), frame.sim.getTrialDuration());
				if (!jTextTime.getText().equals(time)) {
					jTextTime.setText(time);
				}
			}
		}
	}

	/**
	 * Unlike trial and time, which keep their last text, this field is reset when the simulation
	 * goes away.
	 */
	protected void updateNetwork() {
		if (frame != null && frame.sim != null) {
			setTextQuick(jTextNetwork, frame.sim.network.label);
		} else {
			setTextQuick(jTextNetwork, textNotLoaded);
		}
	}

	/**
	 * Each of the four refreshes checks frame and sim on its own.
	 */
	public void update() {
		updateTrial();
		updateTime();
		updateButtons();
		updateNetwork();
	}

}
