/*
 * Shared file-dialog helper for network diagram files. The constructor builds one open chooser and
 * one save chooser, each filtered on the ".dgm" extension. diagramFileDialog picks one of them,
 * sets its title, preselected file and starting directory, and shows it through the inherited
 * showFileChooser.
 */
package pelvolio.pnn.jgraph;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.pad.dialog.JGraphpadDialogs;
import com.jgraph.pad.util.JGraphpadFileFilter;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class JPNNDialogs extends JGraphpadDialogs
{
	/**
	 * Created when the class loads, so every caller shares the same two choosers and the folders
	 * last used in them.
	 */
	protected static JPNNDialogs sharedInstance = new JPNNDialogs();

	protected JFileChooser saveDiagramChooser, openDiagramChooser;

	protected JPNNDialogs()
	{
		try
		{
			new JNetDiagramFileFilter(
					JGraphEditorResources
							.getString("AllNetDiagramFilesDescription"));
			FileFilter uncompressedNetDiagramFilter = new JGraphpadFileFilter(
					".dgm", JGraphEditorResources
							.getString("NetDiagramFileDescription"));

			saveDiagramChooser = new JFileChooser();
			saveDiagramChooser
					.addChoosableFileFilter(uncompressedNetDiagramFilter);
			saveDiagramChooser.setFileFilter(uncompressedNetDiagramFilter);

			openDiagramChooser = new JFileChooser();
			openDiagramChooser
					.addChoosableFileFilter(uncompressedNetDiagramFilter);
			openDiagramChooser.setFileFilter(uncompressedNetDiagramFilter);
		}
		catch (Throwable e)
		{
			// ignore
		}
	}

	/**
	 * 
	 * @return Returns the shared instance to this class.
	 */
	public static JPNNDialogs getSharedDialogs()
	{
		return sharedInstance;
	}

	public String diagramFileDialog(Component component, String title,
			String filename, boolean open, File directory)
	{
		JFileChooser chooser = (open) ? openDiagramChooser : saveDiagramChooser;

		if (chooser != null)
		{
			chooser.setDialogTitle(title);

			// A local path overrides the directory argument: for "/tmp/a.dgm" the chooser opens in
			// /tmp with a.dgm preselected. URLs and null leave the given directory in use.
			if (filename != null && !JGraphEditor.isURL(filename))
			{
				File file = new File(filename);
				directory = file.getParentFile();
				chooser.setSelectedFile(file);
			}

			chooser.setCurrentDirectory(directory);

			return showFileChooser(component, chooser, open);
		}

		return null;
	}
	
	/**
	 * Returns the same JPNNDialogs singleton, typed as JGraphpadDialogs.
	 */
	public static JGraphpadDialogs getSharedInstance() {
		return getSharedDialogs();
	}

}
