package pelvolio.pnn.visual;

/**
 * Interface for Components those need to be updated periodically.
 */
public interface Updatable {
	/**
	 * Do the real update job
	 */
	public abstract void update();
}
