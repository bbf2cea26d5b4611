/*
 * Holds a list of Updatables and refreshes them together; a Swing Timer, idle until auto update is
 * turned on, calls update, which always runs each child's update on the event dispatch thread.
 */
package pelvolio.pnn.visual;

import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Internal frame that refreshes its Updatables on the event thread, every refresh-rate ms while
 * auto update is on. setRefreshRate switches auto update on; a Simulation switches it on and off
 * around a run.
 */
public class UpdatableInternalFrame extends JInternalFrame implements Updatable {
	private static final long serialVersionUID = 1L;

	protected Vector<Updatable> updatables = new Vector<Updatable>();

	/**
	 * Swing timers fire on the event thread; the 200 ms delay applies until setRefreshRate changes
	 * it.
	 */
	protected Timer timer = new Timer(200, e -> update());

	public UpdatableInternalFrame(String title) {
		super(title);
	}

	public UpdatableInternalFrame(String title, boolean resizable) {
		super(title, resizable);
	}

	public UpdatableInternalFrame(String title, boolean resizable, boolean closable) {
		super(title, resizable, closable);
	}

	public UpdatableInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
		super(title, resizable, closable, maximizable);
	}

	public UpdatableInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable,
			boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
	}

	public void addUpdatable(Updatable u) {
		updatables.add(u);
	}

	public void setRefreshRate(int ms) {
		timer.setDelay(ms);
		setAutoUpdate(true);
	}

	public void setAutoUpdate(boolean autoUpdate) {
		if (autoUpdate)
			timer.start();
		else
			timer.stop();
	}

	public void dispose() {
		// Stopping first keeps a running timer from calling update after the frame is gone.
		timer.stop();
		super.dispose();
	}

	public void update() {
		Runnable r = () -> {
			// Iterating a copy lets an Updatable be added during a refresh without a
			// ConcurrentModificationException.
			for (Updatable u : updatables.toArray(new Updatable[0]))
				u.update();
		};
		// Timer calls arrive on the event thread and run at once; calls from other threads are
		// queued.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}
}
