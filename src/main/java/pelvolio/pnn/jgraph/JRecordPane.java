/*
 * Scrollable text view of one recorder channel. Each update appends the channel's new records to
 * the end of the text, one record per line.
 */
package pelvolio.pnn.jgraph;

import java.awt.Component;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import pelvolio.pnn.core.RecorderChannel;
import pelvolio.pnn.visual.Updatable;

public class JRecordPane extends JScrollPane implements Updatable{

	private static final long serialVersionUID = 1L;

	private JTextPane jTextPane = null;
	Boolean inUpdate = false;
	protected RecorderChannel recordItem = null;

	/**
	 * The channel is set after initialize(); the other constructors leave it null until
	 * setRecordItem is called.
	 */
	public JRecordPane(RecorderChannel recordItem) {
		super();
		initialize();
		this.recordItem = recordItem;
	}

	
	public JRecordPane(Component view) {
		super(view);
		initialize();
	}

	public JRecordPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		initialize();
	}


	public JRecordPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		initialize();
	}
	
	private void initialize() {
		// Sets a fixed size of 687 by 287 pixels and shows the text pane as the viewport view.
		this.setSize(687, 287);
		this.setViewportView(getJTextPane());
	}

	/**
	 * Creates the text pane lazily on first use and returns the same instance afterwards.
	 */
	private JTextPane getJTextPane() {
		if (jTextPane == null) {
			jTextPane = new JTextPane();
		}
		return jTextPane;
	}

	
	public RecorderChannel getRecordItem() {
		return recordItem;
	}


	public void setRecordItem(RecorderChannel recordItem) {
		this.recordItem = recordItem;
	}


	@Override
	public void update(){
		// Re-entrancy guard: a call made while an update is running returns at once instead of
		// waiting.
		synchronized (this) {
			if(inUpdate){
				return;
			}
			inUpdate= true;
		}
		List<Object> newRecords = recordItem.getNewRecords();
		try {
			for(Object record : newRecords){
				// The caret is moved to the end before replaceSelection, so each record is
				// appended rather than inserted at the user's caret or selection, and moved to the
				// end again so it stays after the new text.
				jTextPane.setCaretPosition(jTextPane.getDocument().getLength());
				jTextPane.replaceSelection(record.toString() + "\n");
				jTextPane.setCaretPosition(jTextPane.getDocument().getLength());
			}
		} catch (OutOfMemoryError e) {
			// ignore
		} finally {
			synchronized (this) {
				inUpdate= false;
			}
		}
	}
}
