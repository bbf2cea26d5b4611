/*
 * Swing menu actions for the network editor: each JProjectAction is bound to one command name, and
 * actionPerformed dispatches on that name. A command can create a project file, lay out all
 * layers, build a preset network with its data into the focused project's Simulation, run a
 * standalone experiment that prints to standard output, or save and load the diagram layout. Most
 * init commands first pass checkOverride, then build and initialize a network, bind BlockData
 * blocks to its exported layers, and assign network, data and recorder items to project.sim. After
 * any command, actionPerformed checks whether the project's network object was replaced; if so it
 * offers a preset .dgm diagram and otherwise lays out all layers. Diagram files are Java object
 * streams whose six entries are written and read in one fixed order. AllActions creates one
 * instance per command name and enables them depending on whether a project has focus.
 */
package pelvolio.pnn.jgraph.action;

import com.jgraph.JGraphEditor;
import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.editor.JGraphEditorFile;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.pad.JGraphpadFile;
import com.jgraph.pad.JGraphpadLibrary;
import com.jgraph.pad.action.JGraphpadFileAction;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.jgraph.JGraph;
import org.jgraph.graph.CellViewFactory;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphModel;

import pelvolio.pnn.Tools;
import pelvolio.pnn.core.AbstractRandomGenerator;
import pelvolio.pnn.core.ActPattern;
import pelvolio.pnn.core.BlockData;
import pelvolio.pnn.core.CostFuncPhase;
import pelvolio.pnn.core.Event;
import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.RandomActPattern;
import pelvolio.pnn.core.Recorder;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.Simulation;
import pelvolio.pnn.core.TrialData;
import pelvolio.pnn.jgraph.JLayerTool;
import pelvolio.pnn.jgraph.JNetworkDiagram;
import pelvolio.pnn.jgraph.JPNNDialogs;
import pelvolio.pnn.jgraph.JPNNEditor;
import pelvolio.pnn.jgraph.JPNNPane;
import pelvolio.pnn.jgraph.JProjectData;
import pelvolio.pnn.jgraph.PNNLayoutCache;
import pelvolio.pnn.nets.FNetPosition;
import pelvolio.pnn.nets.FNetRepetition;
import pelvolio.pnn.nets.NetAssemblyCounter;
import pelvolio.pnn.nets.NetChunkLearner;
import pelvolio.pnn.nets.NetControlledChain;
import pelvolio.pnn.nets.NetControlledSync;
import pelvolio.pnn.nets.NetCorrelationDemo;
import pelvolio.pnn.nets.NetCounter;
import pelvolio.pnn.nets.NetDivReconv;
import pelvolio.pnn.nets.NetDivReconvBind;
import pelvolio.pnn.nets.NetDivReconvDual;
import pelvolio.pnn.nets.NetDivReconvLearned;
import pelvolio.pnn.nets.NetDivReconvMath;
import pelvolio.pnn.nets.NetLTM;
import pelvolio.pnn.nets.NetLateral;
import pelvolio.pnn.nets.NetMultiDetectors;
import pelvolio.pnn.nets.NetNMF;
import pelvolio.pnn.nets.NetPFCBGLoop;
import pelvolio.pnn.nets.NetRepProducer;
import pelvolio.pnn.nets.NetSegmentation;
import pelvolio.pnn.nets.NetSeqEncode;
import pelvolio.pnn.nets.NetSeqRecognizer;
import pelvolio.pnn.nets.NetSingleMemory;
import pelvolio.pnn.nets.NetTopDownSeg;
import pelvolio.pnn.nets.NetTwoLayers;
import pelvolio.pnn.nets.NetWTA;
import pelvolio.pnn.nets.NetWordMeaning;
import pelvolio.pnn.nets.NetkWTA;
import pelvolio.pnn.nets.NetsFactory;
import pelvolio.pnn.wm.DataSet;
import pelvolio.pnn.wm.WM;
import pelvolio.pnn.wm.WMData;
import pelvolio.pnn.wm.WMOptimizer;
import pelvolio.pnn.wm.WordSet;

/**
 * Each instance carries one command name, fixed at construction, which selects the branch taken in
 * actionPerformed; instance state such as lastDirectory is therefore kept per command, not shared
 * between commands.
 */
public class JProjectAction extends JGraphEditorAction
{
	
	private static final long serialVersionUID = -1000084462332527047L;

	// 네트워크 성질별로 저장 가능한 모든 액션들 리스트
	public static final String NAME_INITWM = "initWM";
	public static final String NAME_INITPHASESEPARATION = "initPhaseSeparation";
	public static final String NAME_INITWTA = "initWTA";
	public static final String NAME_INITSEGMENTATION = "initSegmentation";
	public static final String NAME_INITDESYNC = "initDesync";
	public static final String NAME_INITCONTROLLEDSYNC = "initControlledSync";
	public static final String NAME_INITCOUNTER = "initCounter";
	public static final String NAME_INITASSEMCOUNTER = "initAssemCounter";
	public static final String NAME_INITWORDMEANING = "initWordMeaning";
	public static final String NAME_INITPCA = "initPCA";
	public static final String NAME_INITTOPDOWNSEG = "initTopDownSeg";
	public static final String NAME_INITLTM = "initLTM";
	public static final String NAME_INITKWTA = "initkWTA";
	public static final String NAME_INITDIVRECONV = "initDivReconv";
	public static final String NAME_INITDIVRECONVLEARNED = "initDivReconvLearned";
	public static final String NAME_INITDIVRECONVMATH = "initDivReconvMath";
	public static final String NAME_INITDIVRECONVDUAL = "initDivReconvDual";
	public static final String NAME_INITDIVRECONVBIND = "initDivReconvBind";
	public static final String NAME_INITREPPRODUCER = "initRepProducer";
	public static final String NAME_INITCHUNKLEARNER = "initChunkLearner";
	public static final String NAME_INITSINGLEMEMORY = "initSingleMemory";
	public static final String NAME_INITCHAIN = "initChain";
	public static final String NAME_INITMULTIREPDETECT = "initMultiRepDetect";
	public static final String NAME_INITPHONSTORE = "initPhonStore";
	public static final String NAME_INITSEQENCODE = "initSeqEncode";
	public static final String NAME_INITSEQRECOG = "initSeqRecog";
	public static final String NAME_INITSEGMENTDEMO = "initSegmentDemo";
	public static final String NAME_INITCORRELATIONDEMO = "initCorrelationDemo";
	public static final String NAME_INITSYNCTIMEDEMO = "initSyncTimeDemo";
	public static final String NAME_RUNDRMORTHO = "runDRMOrtho";
	public static final String NAME_RUNDRMLEARNEDORTHO = "runDRMLearnedOrtho";
	public static final String NAME_RUNDRMMATHORTHO = "runDRMMathOrtho";
	public static final String NAME_RUNDRMSIMILAR = "runDRMSimilar";
	public static final String NAME_RUNSEQENCODE = "runSeqEncode";
	public static final String NAME_OPTDRMMATHORTHO = "optDRMMathOrtho";
	public static final String NAME_SAVENETDIAGRAM = "saveNetDiagram";
	public static final String NAME_LOADNETDIAGRAM = "loadNetDiagram";
	
	public static final String NAME_NEWPROJECT = "newProject";
	public static final String NAME_SHOWALLLAYERS = "showAllLayers";
	
	/**
	 * Settings key under which saved diagram paths are pushed as recent files.
	 */
	public static final String KEY_RECENTFILES = "recentFiles";
	/**
	 * Upper bound on the recent file entries kept when a diagram is saved; it is a mutable static,
	 * so a change affects every instance.
	 */
	public static int MAX_RECENTFILES = 6;
	
	protected JPNNEditor editor;
	/**
	 * Directory of the last diagram saved or imported by this instance; the save and load actions
	 * are separate instances, so each keeps its own value, starting as null.
	 */
	protected File lastDirectory = null;
	/**
	 * One dialog helper shared by all instances, obtained once when the class loads.
	 */
	protected static JPNNDialogs dlgs = JPNNDialogs.getSharedDialogs();

	/**
	 * The name becomes the action's name, which getName() returns for dispatch in actionPerformed;
	 * a name matching none of the NAME_ constants makes no branch run.
	 */
	public JProjectAction(String name, JPNNEditor editor)
	{
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Graph and project are read from the focus owner at the time of the event; either may be
		// null when no editor file has focus.
		JGraph graph = getPermanentFocusOwnerGraph();
		JProjectData project = getPermanentFocusOwnerProject();
		
		// Network object before dispatch, kept so the end of this method can detect whether the
		// command replaced the project's network.
		Network currentNet = null;
		if (project != null)
			currentNet = project.sim.network;
		
		// The names are distinct, so at most one branch matches.
		if (getName().equals(NAME_NEWPROJECT))
		{
			doNewProject();
		}
		else if (getName().equals(NAME_SHOWALLLAYERS))
		{
			doShowAllLayers(project, graph);
		}
		else if (getName().equals(NAME_INITWM))
		{
			doInitWM();
		}
		else if (getName().equals(NAME_INITPHASESEPARATION))
		{
			doInitPhaseSeparation();
		}
		else if (getName().equals(NAME_INITDESYNC))
		{
			doInitDesync();		
		}
		else if (getName().equals(NAME_INITSEGMENTATION))
		{
			doInitSegmentation();
		}
		else if (getName().equals(NAME_INITCONTROLLEDSYNC))
		{
			doInitControlledSync();
		}
		else if (getName().equals(NAME_INITCOUNTER))
		{
			doInitCounter();
		}
		else if (getName().equals(NAME_INITASSEMCOUNTER))
		{
			doInitAssemCounter();
		}		
		else if (getName().equals(NAME_INITWTA))
		{
			doInitWTA();
		}
		else if (getName().equals(NAME_INITKWTA))
		{
			doInitkWTA();
		}
		else if (getName().equals(NAME_INITWORDMEANING))
		{
			doInitWordMeaning();
		}
		else if (getName().equals(NAME_INITPCA))
		{
			doInitPCA();
		}
		else if (getName().equals(NAME_INITTOPDOWNSEG))
		{
			doInitTopDownSeg();
		}
		else if (getName().equals(NAME_INITLTM))
		{
			doInitLTM();
		}
		else if (getName().equals(NAME_INITDIVRECONV))
		{
			doInitDivReconv();
		}
		else if (getName().equals(NAME_INITDIVRECONVLEARNED))
		{
			doInitDivReconvLearned();
		}
		else if (getName().equals(NAME_INITDIVRECONVMATH))
		{
			doInitDivReconvMath();
		}
		else if (getName().equals(NAME_INITDIVRECONVDUAL))
		{
			doInitDivReconvDual();
		}
		else if (getName().equals(NAME_INITDIVRECONVBIND))
		{
			doInitDivReconvBind();
		}
		else if (getName().equals(NAME_INITPHONSTORE))
		{
			doInitPhonStore();
		}
		else if (getName().equals(NAME_INITSEQENCODE))
		{
			doInitSeqEncode();
		}
		else if (getName().equals(NAME_INITSEQRECOG))
		{
			doInitSeqRecognizer();
		}
		else if (getName().equals(NAME_INITREPPRODUCER))
		{
			doInitRepProducer();
		}
		else if (getName().equals(NAME_INITCHUNKLEARNER))
		{
			doInitChunkLearner();
		}
		else if (getName().equals(NAME_INITSINGLEMEMORY))
		{
			doInitSingleMemory();
		}
		else if (getName().equals(NAME_INITCHAIN))
		{
			doInitChain();
		}
		else if (getName().equals(NAME_INITMULTIREPDETECT))
		{
			doInitMultiRepDetect();
		}
		else if (getName().equals(NAME_INITSEGMENTDEMO))
		{
			doInitSegmentDemo();
		}
		else if (getName().equals(NAME_INITCORRELATIONDEMO))
		{
			doInitCorrelationDemo();
		}
		else if (getName().equals(NAME_INITSYNCTIMEDEMO))
		{
			doInitSyncTimeDemo();
		}
		else if (getName().equals(NAME_RUNDRMORTHO))
		{
			// The run and optimize commands are static and build their own Simulation, so they
			// never assign project.sim.network and never trigger the view handling at the end.
			doRunDRMOrtho();
		}
		else if (getName().equals(NAME_RUNDRMLEARNEDORTHO))
		{
			doRunDRMLearnOrtho();
		}
		else if (getName().equals(NAME_RUNDRMMATHORTHO))
		{
			doRunDRMMathOrtho();
		}
		else if (getName().equals(NAME_RUNDRMSIMILAR))
		{
			doRunDRMSimilar();
		}
		else if (getName().equals(NAME_OPTDRMMATHORTHO))
		{
			doOptDRMMathOrtho();
		}
		else if (getName().equals(NAME_RUNSEQENCODE))
		{
			doRunSeqEncode();
		}
		else if (getName().equals(NAME_SAVENETDIAGRAM))
		{
			doSaveNetDiagram(project);
		}
		else if (getName().equals(NAME_LOADNETDIAGRAM))
		{
			// Loading restores only the diagram model and keeps the network object, so no new
			// layout follows.
			doLoadNetDiagram(project);
		}
		
		// This is a reference comparison: it holds only when the command assigned a different
		// Network object, and then a preset diagram is offered, with a fresh layout of all layers
		// if none gets loaded.
		if (project != null && project.sim.network != currentNet)
		{
			if (!loadSavedView(project))
				doShowAllLayers(project, graph);
				
		}
	}

	/**
	 * Looks for a preset layout named after the network label, for example label K-WTA giving
	 * K-WTA.dgm, either in the DefaultDiagramDirectory path or at the classpath root, and asks the
	 * user whether to load it. Returns true only when the user agrees and doImportDiagram
	 * succeeds. It returns false when the user answers No, when no preset exists, or when the
	 * import fails, and the caller then lays out all layers itself.
	 */
	protected boolean loadSavedView(JProjectData project)
	{
		String netName = project.sim.network.label;
		String filename = netName + ".dgm";
		String defaultPath = JGraphEditorResources.getString("DefaultDiagramDirectory") + "/" + filename;
		
		File file = new File(defaultPath);
		
		ClassLoader cl = this.getClass().getClassLoader();
		// The classpath lookup uses the bare file name, so a preset bundled with the application
		// is found even when the directory copy is absent.
		URL url = cl.getResource(filename);
		
		if (file.exists() || url != null)
		{			
			int choice = JOptionPane.showConfirmDialog(null, 
					"A preset diagram for this network exists. Do you want to load it?", 
					"Preset diagram", JOptionPane.YES_NO_OPTION);
			if (choice == JOptionPane.YES_OPTION)
			{
				boolean success = false;
				try {
					// The directory path is passed even when only the classpath resource was
					// found; doImportDiagram then falls back to a resource named from that path.
					success = doImportDiagram(project, defaultPath);
				} catch (IOException e) { }
				
				// An IOException is swallowed above and leaves success false, so a read error and
				// a false return both end in this message.
				if (!success)
					JOptionPane.showMessageDialog(null, "Sorry, error occured during loading. The network view will be new.");
				
				return success;
			}
		}
		
		return false;
	}
	
	// JGraphEditorFile 파일 중 라이브러리만 포함하거나 라이브러리를 제외한 파일 수 리턴
	protected int getFileCount(boolean countLibraries)
	{
		return getFileCount(null, countLibraries);
	}
	
	// JGraphEditorFile 파일 중 라이브러리만 포함하거나 라이브러리를 제외한 파일 수 리턴
	protected int getFileCount(Object root, boolean countLibraries)
	{
		JGraphEditorModel model = editor.getModel();
		// A null root means the top of the editor model; only its direct children are examined,
		// not nested ones.
		if(root == null)
		{
			root = model.getRoot();
		}
		int result = 0;
		int childCount = model.getChildCount(root);
		for(int i = 0; i < childCount; i++)
		{
			Object child = model.getChild(root, i);
			if (child instanceof JGraphEditorFile)
			{
				JGraphEditorFile file = (JGraphEditorFile) child;
				// Comparing the flag with isLibrary lets one loop serve both counts: true counts
				// library files, false counts project files.
				if(countLibraries == isLibrary(file))
				{
					result++;
				}
			}
		}
		return result;
	}

	// 어떤 JGraphEditorFile 객체가 라이브러리 파일인지 검사하고 그 결과를 리턴
	protected boolean isLibrary(JGraphEditorFile file)
	{
		// Library files are told apart by type alone, so any subclass of JGraphpadLibrary counts
		// as a library too.
		return file instanceof JGraphpadLibrary;
	}
	
	// JGraph에서 선택된 파일의 JProjectData 객체를 리턴함. 없으면 null을 리턴.
	public static JProjectData getPermanentFocusOwnerProject()
	{
		// Delegates to the pad's focus tracking and maps the focused file to its project data
		// through JPNNPane.
		JGraphEditorFile file = JGraphpadFileAction.getPermanentFocusOwnerFile();
		if(file != null)
		{
			return JPNNPane.getProjectData(file);
		}
		return null;
	}
	
	// 현재 선택된 화일 객체를 리턴함; 없으면 null 리턴.
	public static JGraphEditorFile getPermanentFocusOwnerFile()
	{
		return JGraphpadFileAction.getPermanentFocusOwnerFile();
	}
	
	// 선택된 프로젝트에 시뮬레이션과 네트워크가 있는지 검사
	private boolean checkOverride()
	{
		// Init commands call this before building anything, because they store the new network,
		// data and recorder items in the existing simulation; nothing is built when project, sim
		// or network is null.
		JProjectData project = getPermanentFocusOwnerProject();
		if (project == null || project.sim == null || project.sim.network == null)
			return false;
		else
			return true;
	}
	
	// 새 프로젝트 화일 생성
	protected void doNewProject()
	{
		JGraphEditorModel model = editor.getModel();
		// Only non-library files are counted, so with two projects and one library open the new
		// file gets the localized Project label followed by 3.
		int number = getFileCount(false) + 1;
		JGraphpadFile file = new JGraphpadFile(getString("Project") + number);
		// The network and project data are attached before the file is added as a root, so the
		// file already carries them when it enters the model.
		newNetwork(file);
		model.addRoot(file);
	}
	
	private void newNetwork(JGraphEditorFile file)
	{
		// Skipped for libraries and for files that already have project data, so a second call on
		// the same file adds no second diagram.
		if(!isLibrary(file) && JPNNPane.getProjectData(file) == null)
		{
			JGraphEditorModel model = editor.getModel();
			String networkName = getString("Network");
			JNetworkDiagram newDiagram = new JNetworkDiagram(networkName);
			// The cast assumes a JGraphpadFile, which is what doNewProject passes.
			model.addChild(newDiagram, (JGraphpadFile) file);
			
			// The diagram and the Network share the localized Network label, and the simulation
			// starts with a fresh BlockData.
			Simulation sim = new Simulation(new Network(networkName), new BlockData());
			newDiagram.setSimulation(sim);
			
			// Ties simulation, diagram and file together and is stored as a further child of the
			// file, beside the diagram.
			JProjectData newProjData = new JProjectData(sim, newDiagram, file);
			model.addChild(newProjData, (JGraphpadFile) file);			
		}
	}
	
	protected void doInitWM()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		WordSet digits = new WordSet(WordSet.StandardVocabulary.DIGITS);
		DataSet data = NetsFactory.createRepetitionTestingData(digits);
		// The factory returns a general network type, which is cast to WM; the network is built
		// from the item set of the data generated just above.
		WM network = (WM)NetsFactory.createWorkingMemoryNetwork(data.itemSet);
		network.initNetwork();
		
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		project.sim.setData(new WMData(data));
		// Unlike the DivReconv commands, the WMData here is built from the data set alone, without
		// an input layer, and neither a data set list nor a recorder item is set.
		project.sim.network = network;
	}
	
	protected void doInitDivReconv()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		// The network is built from this data's itemSet, so data and network share one set of
		// items.
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(20, 3, 5, 1);
		NetDivReconv network = new NetDivReconv("Divergent-Reconvergent (hard-wired)", wmData.itemSet, 20, 20);
		network.initNetwork();
		
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		BlockData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		// The list holds every block the simulation can switch between, and setData picks the one
		// in use; here both refer to the single WMData block bound to the exported Input layer.
		Vector<BlockData> dataSets = new Vector<BlockData>();
		dataSets.add(dataMem);
		
		project.sim.setDataSets(dataSets);
		project.sim.setData(dataMem);
		project.sim.network = network;
		// Trial results are collected by the network's output accumulator, and the recorder stores
		// ALL_ACC from the network at each trial end.
		project.sim.setTrialDataAccumlator(network.getOutputAccumulator());
		
		Recorder recorder = project.sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
	}
	
	protected void doInitDivReconvMath()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		WordSet letters = new WordSet(WordSet.StandardVocabulary.LETTERS);
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(letters, 3, 5, 1);
		NetDivReconvMath network = new NetDivReconvMath("Divergent-Reconvergent (Math)", wmData.itemSet);
		network.initNetwork();
		
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		BlockData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		Vector<BlockData> dataSets = new Vector<BlockData>();
		dataSets.add(dataMem);
		
		project.sim.setDataSets(dataSets);
		project.sim.setData(dataMem);
		project.sim.network = network;
		// The accumulator here is read from the accOutput field, not through getOutputAccumulator
		// as in doInitDivReconv.
		project.sim.setTrialDataAccumlator(network.accOutput);
		
		Recorder recorder = project.sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
	}
	
	protected void doInitDivReconvLearned()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(20, 3, 5, 1);
		NetDivReconvLearned network = new NetDivReconvLearned("Divergent-Reconvergent (hard-wired)", wmData.itemSet, 10, 10, 20, 20);
		network.initNetwork();
		
		// The PFC-BG learning blocks go first in the list and the working memory block last; the
		// first learning block becomes the current data, so a run starts on learning data unless
		// the user switches blocks.
		Vector<BlockData> dataPFCBG = NetsFactory.createPFCBGLearnData(network);
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		BlockData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		Vector<BlockData> dataSets = new Vector<BlockData>();
		dataSets.addAll(dataPFCBG);
		dataSets.add(dataMem);
		
		project.sim.setDataSets(dataSets);
		project.sim.setData(dataPFCBG.firstElement());
		project.sim.network = network;
		project.sim.setTrialDataAccumlator(network.getOutputAccumulator());
		
		Recorder recorder = project.sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
		// Besides accuracy per trial, the activity of the PFC-II layer is recorded at every step,
		// which yields far more records than the per-trial item.
		recorder.addRecorderItem(network.getExportedLayer("PFC-II"), "act", "Step End");
	}
	
	protected void doInitDivReconvDual()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		WordSet letters = new WordSet(WordSet.StandardVocabulary.LETTERS);
		// One letters WordSet supplies both the item vocabulary and, through getPhonemeSet, the
		// phoneme inventory.
		NetDivReconvDual network = new NetDivReconvDual("DR2 model", letters, letters.getPhonemeSet());
		network.initNetwork();
		
		// Every block comes from the factory, and setData is not called, so this command does not
		// choose a current block itself.
		Vector<BlockData> dataSets = NetsFactory.createDRDualDataSets(network, letters);
		
		project.sim.setDataSets(dataSets);
		project.sim.network = network;
		project.sim.setTrialDataAccumlator(network.accOutput);
		
		Recorder recorder = project.sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
	}
	
	protected void doInitRepProducer()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		WordSet letters = new WordSet(WordSet.StandardVocabulary.LETTERS);
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(letters, 3, 5, 1);
		// A third constructor argument is passed here, which doInitDivReconvMath does not pass.
		NetDivReconvMath drNet = new NetDivReconvMath("Divergent-Reconvergent (Math)", wmData.itemSet, 500);
		drNet.initNetwork();
		
		// create repetition producer as a subnetwork
		NetRepProducer netRP = new NetRepProducer("Repetition Producer", drNet.layerRetrieve, drNet.layerIOR);
		// The producer was built from drNet's layerRetrieve and layerIOR after drNet.initNetwork
		// had run; it is now initialized and then registered as a subnetwork of drNet.
		netRP.initNetwork();
		drNet.addSubnetwork(netRP);
		
		// add program to network
		drNet.getProgram("ISR").addSubprogram(netRP.getProgram("REP-PROD"));
		
		// These two patterns target the counter layers of the producer's two input subnetworks and
		// are bundled into a single Event below.
		double[] rep = {1, 0, 0, 0};
		double[] sep = {1, 2, 0, 0};
		ActPattern actRep = new ActPattern(netRP.netRepInput.layerCounter.getMainGroup(), rep);
		ActPattern actSep = new ActPattern(netRP.netSepInput.layerCounter.getMainGroup(), sep);
		Event evt = new Event(actRep);
		evt.add(actSep);
		
		BlockData dataMem = new WMData(wmData, drNet.getExportedLayer("Input"));
		// The combined event is placed at time 0 of the first trial in dataMem, so both counter
		// patterns apply when the first list starts; get(0) needs the block to hold at least one
		// trial.
		dataMem.get(0).put(0, evt);
		Vector<BlockData> dataSets = new Vector<BlockData>();
		dataSets.add(dataMem);
		
		project.sim.setDataSets(dataSets);
		project.sim.setData(dataMem);
		project.sim.network = drNet;
		project.sim.setTrialDataAccumlator(drNet.accOutput);
		
		Recorder recorder = project.sim.getRecorder();
		recorder.addRecorderItem(drNet, "ALL_ACC", "Trial End");
	}
	
	protected void doInitDivReconvBind()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		// Param.tick is static, so setting it to 25 changes the tick for all later code that reads
		// it, including the event spacing in doInitPhonStore, until something sets it again.
		Param.tick = 25;
		WordSet digits = new WordSet(WordSet.StandardVocabulary.DIGITS);
		DataSet wmData = NetsFactory.createRepetitionTestingData(digits);
		NetDivReconvBind network = new NetDivReconvBind("Divergent-Reconvergent (Bind)", digits, 1000);
		// Both feature nets are attached before initNetwork runs, so they are already present when
		// the network initializes.
		FNetRepetition fnetRep = new FNetRepetition(network);
		network.addFeatureNet(fnetRep);
		FNetPosition fnetPos = new FNetPosition(network);
		network.addFeatureNet(fnetPos);
		network.initNetwork();
		
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		BlockData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		Vector<BlockData> dataSets = new Vector<BlockData>();
		dataSets.add(dataMem);
		
		project.sim.setDataSets(dataSets);
		project.sim.setData(dataMem);
		project.sim.network = network;
		project.sim.setTrialDataAccumlator(network.accOutput);
		
		Recorder recorder = project.sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
		
	}
	
	/**
	 * Runs a complete train-then-test experiment apart from any project: it builds its own network
	 * and Simulation and reports only through standard output. Called from a menu, it runs on the
	 * Swing event thread, which stays blocked until both batch runs finish.
	 */
	public static void doRunDRMLearnOrtho()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(20, 1, 10, 800);
		NetDivReconvLearned network = new NetDivReconvLearned("Divergent-Reconvergent (hard-wired)", wmData.itemSet, 15, 15, 60, 60);
		network.initNetwork();
		
		Vector<BlockData> dataPFCBG = NetsFactory.createPFCBGLearnData(network);
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		WMData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		Vector<BlockData> dataSets = new Vector<BlockData>();
		dataSets.addAll(dataPFCBG);
		dataSets.add(dataMem);
		
		Simulation sim = new Simulation(network);
		sim.setDataSets(dataSets);
		sim.setData(dataPFCBG.firstElement());
		sim.network = network;
		sim.setTrialDataAccumlator(network.getOutputAccumulator());
		
		Recorder recorder = sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
		sim.setPrintRecordMessage(true);
		
		System.out.printf("Training...");
		// Training phase: ten epochs on the first PFC-BG block.
		sim.setData(dataPFCBG.get(0));
		sim.setTotalEpochs(10);
		
		sim.batchRun();
		System.out.printf("\nTesting orthogonal items...\n");
		
		// For the test phase recording is enabled and learning is switched off with
		// setLearn(false), then one epoch runs on the working memory block.
		recorder.setEnableRecord(true);
		sim.network.setLearn(false);
		sim.setData(dataMem);
		sim.setTotalEpochs(1);
		sim.batchRun();
		
		System.out.printf("\nProcessing output...\n");
		// Output is processed and printed from the same WMData that served in the test epoch.
		dataMem.processOutput();
		dataMem.printOutput();
	}
	
	/**
	 * Test-only counterpart of doRunDRMLearnOrtho: the hard-wired network runs one epoch on the
	 * working memory block with recording on and no training phase, on the calling thread.
	 */
	public static void doRunDRMOrtho()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(20, 1, 10, 800);
		NetDivReconv network = new NetDivReconv("Divergent-Reconvergent (hard-wired)", wmData.itemSet, 60, 60);
		network.initNetwork();
		
		Vector<BlockData> dataSets = new Vector<BlockData>();
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		WMData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		dataSets.add(dataMem);
		
		Simulation sim = new Simulation(network);
		sim.setDataSets(dataSets);
		sim.network = network;
		sim.setTrialDataAccumlator(network.getOutputAccumulator());
		
		Recorder recorder = sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
		sim.setPrintRecordMessage(true);
		
		System.out.printf("\nTesting orthogonal items...\n");
		
		recorder.setEnableRecord(true);
		sim.setData(dataMem);
		sim.setTotalEpochs(1);
		sim.batchRun();
		
		System.out.printf("\nProcessing output...");
		dataMem.processOutput();
		dataMem.printOutput();
	}
	
	/**
	 * Same test-only sequence as doRunDRMOrtho, but with the Math network, whose accumulator is
	 * its accOutput field.
	 */
	public static void doRunDRMMathOrtho()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(20, 1, 10, 800);
		NetDivReconvMath network = new NetDivReconvMath("Divergent-Reconvergent (Math)", wmData.itemSet);
		network.initNetwork();
		
		Vector<BlockData> dataSets = new Vector<BlockData>();
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		WMData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		dataSets.add(dataMem);
		
		Simulation sim = new Simulation(network);
		sim.setDataSets(dataSets);
		sim.network = network;
		sim.setTrialDataAccumlator(network.accOutput);
		
		Recorder recorder = sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
		sim.setPrintRecordMessage(true);
		
		System.out.printf("\nTesting orthogonal items...\n");
		
		recorder.setEnableRecord(true);
		sim.setData(dataMem);
		sim.setTotalEpochs(1);
		sim.batchRun();
		
		System.out.printf("\nProcessing output...");
		dataMem.processOutput();
		dataMem.printOutput();
	}
	
	/**
	 * Unlike the other run commands, the work runs on a new thread, so the menu handler returns at
	 * once while the optimizer works in the background.
	 */
	public static void doOptDRMMathOrtho()
	{
		class OptimizeThread extends Thread
		{
			public void run()
			{
				DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(10, 1, 10, 40);
				NetDivReconvMath network = new NetDivReconvMath("Divergent-Reconvergent (Math)", wmData.itemSet);
				network.initNetwork();
				
				Vector<BlockData> dataSets = new Vector<BlockData>();
				// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
				WMData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
				dataSets.add(dataMem);
				
				Simulation sim = new Simulation(network);
				sim.setDataSets(dataSets);
				sim.network = network;
				sim.setTrialDataAccumlator(network.accOutput);
				
				Recorder recorder = sim.getRecorder();
				recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
				// Record messages are turned off here, unlike in the other run commands.
				sim.setPrintRecordMessage(false);
				
				recorder.setEnableRecord(true);
				sim.setData(dataMem);
				sim.setTotalEpochs(1);
				
				WMOptimizer optimizer = new WMOptimizer(sim);
				// A ten-value goal is registered, the curve named List length Curve is selected,
				// and noise is the only parameter added, with its three values passed as given.
				double[] listLengthCurve = {1.0, 0.99, 0.97, 0.85, 0.59, 0.38, 0.21, 0.07, 0.03, 0.01};
				optimizer.setGoal(listLengthCurve);
				optimizer.selectCurve("List length Curve");
				optimizer.addParam("noise", 0.01, 0.05, 0.003);
				// optimize runs inside this thread, so however long it takes, the event thread is
				// not blocked.
				optimizer.optimize();
			}
		}
		
		OptimizeThread thread = new OptimizeThread();
		thread.start();
	}
	
	/**
	 * Trains the hard-wired network on its PFC-BG blocks for ten epochs, then tests one epoch on
	 * the working memory block, on the calling thread. The PFC-BG subnetwork is cast to
	 * NetPFCBGLoop, so a subnetwork of another type under that name throws ClassCastException.
	 */
	public static void doRunDRMSimilar()
	{
		DataSet wmData = NetsFactory.createNonRepetitionWorkingMemoryData(20, 5, 5, 800);
		NetDivReconv network = new NetDivReconv("Divergent-Reconvergent (hard-wired)", wmData.itemSet, 80, 80);
		network.initNetwork();
		
		Vector<BlockData> dataPFCBG = NetsFactory.createPFCBGData((NetPFCBGLoop)network.getSubnetwork("PFC-BG"));
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		WMData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		Vector<BlockData> dataSets = new Vector<BlockData>();
		dataSets.addAll(dataPFCBG);
		dataSets.add(dataMem);
		
		Simulation sim = new Simulation(network);
		sim.setDataSets(dataSets);
		sim.setData(dataPFCBG.firstElement());
		sim.network = network;
		sim.setTrialDataAccumlator(network.getOutputAccumulator());
		
		Recorder recorder = sim.getRecorder();
		recorder.addRecorderItem(network, "ALL_ACC", "Trial End");
		sim.setPrintRecordMessage(true);
		
		System.out.printf("Training...");
		sim.setData(dataPFCBG.get(0));
		sim.setTotalEpochs(10);
		
		sim.batchRun();
		
		System.out.printf("\nTesting orthogonal items...");
		
		recorder.setEnableRecord(true);
		sim.setData(dataMem);
		sim.setTotalEpochs(1);
		sim.batchRun();
		
		System.out.printf("\nProcessing output...");
		dataMem.processOutput();
		dataMem.printOutput();
	}
	
	protected void doInitSeqEncode()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		int nItems = 10;
		// Param.presentRate is static; this value stays in effect for later commands that read it,
		// and doRunSeqEncode and doInitMultiRepDetect set their own values.
		Param.presentRate = 1500;
		Vector<BlockData> dataSets = new Vector<BlockData>();
		// The same nItems value sizes the generated data and the network below, so both are built
		// from one count.
		DataSet data = NetsFactory.createRepetitionWorkingMemoryData(nItems, 5, 5, 1000);
		WordSet digits = new WordSet(WordSet.StandardVocabulary.DIGITS);
		DataSet testData = NetsFactory.createRepetitionTestingData(digits);
		NetSeqEncode network = new NetSeqEncode("Sequence Encoder", nItems, 40, 40);
		network.initNetwork();
		
		WMData testWMData = new WMData(testData, network.getExportedLayer("Input"));
		testWMData.label = "Test Data";
		WMData wmData = new WMData(data, network.getExportedLayer("Input"));
		// The test block is first in the list and the training block second; no current block is
		// chosen with setData here.
		dataSets.add(testWMData);
		dataSets.add(wmData);
				
		project.sim.setDataSets(dataSets);
		project.sim.network = network;
		project.sim.setPrintRecordMessage(true);
		
		Recorder recorder = project.sim.getRecorder();
		// Records the out variable of the Seq Representation layer at each trial end.
		recorder.addRecorderItem(network.getExportedLayer("Seq Representation"), "out", "Trial End");		
	}
	
	/**
	 * Headless run that builds its own Simulation, binds one WMData block to the Input layer and
	 * calls batchRun on the calling thread without setting an epoch count; results appear only
	 * through the printed record messages.
	 */
	public static void doRunSeqEncode()
	{
		int nItems = 10;
		Param.presentRate = 1500;
		DataSet rawData = NetsFactory.createRepetitionWorkingMemoryData(nItems, 4, 5, 1000);
		NetSeqEncode network = new NetSeqEncode("Sequence Encoder", nItems, 40, 40);
		network.initNetwork();
		
		Simulation sim = new Simulation(network);
		WMData data = new WMData(rawData, network.getExportedLayer("Input"));
		sim.setData(data);
		sim.network = network;
		sim.setPrintRecordMessage(true);
		
		Recorder recorder = sim.getRecorder();
		// Recording is enabled before the item is added and before batchRun, so the run records
		// from its first trial.
		recorder.setEnableRecord(true);
		recorder.addRecorderItem(network.getExportedLayer("Seq Representation"), "out", "Trial End");
		sim.batchRun();
	}
	
	protected void doInitPhaseSeparation()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		// Data and network both come from the factory, with the network built from the data's own
		// item set.
		DataSet data = NetsFactory.createPhaseSeparationData();
		Network network = NetsFactory.createPhaseSeparationNetwork(data.itemSet);
		network.initNetwork();
		
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		project.sim.setData(new WMData(data));
		project.sim.network = network;
	}
	
	protected void doInitDesync()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		Network network = NetsFactory.createDesyncNetwork(7);
		network.initNetwork();
	
		// A single trial that holds no events, only a duration of 100000, makes up the whole
		// block.
		TrialData seq = new TrialData();
		seq.duration = 100000;
		
		BlockData list = new BlockData();
		list.add(seq);
		
		project.sim.network = network;
		project.sim.setData(list);
	}
	
	protected void doInitPhonStore()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		// Registers the RECALL signal with the shared ProcessorHost; the returned Signal becomes
		// the event placed at the trial's midpoint.
		Signal RECALL = ProcessorHost.getInstance().registerSignal("RECALL");
	
		Network network = NetsFactory.createPhonStoreNetwork(20, 40);
		network.initNetwork();
	
		TrialData seq = new TrialData();
		seq.duration = 2000;
		
		BlockData list = new BlockData();
		list.add(seq);
				
		Layer layerInput = network.getExportedLayer("PS-Input");
		// Each call to the generator returns 1 when a uniform draw from the shared Network.rand is
		// below 0.2 and 0 otherwise, so each call yields 1 with probability 0.2.
		RandomActPattern pat = new RandomActPattern(layerInput.getMainGroup(),
				new AbstractRandomGenerator(){
					public double getRand(){
						if (Network.rand.nextDouble() < 0.2)
							return 1;
						else
							return 0;
				}});
		
		// random input during the first half of the trial, recall signal at the midpoint
		for (int i=0 ; i < (seq.duration / 2) ; i += Param.tick)
			seq.put(i, new Event(pat));
		
		// With duration 2000 and Param.tick 25, the loop above places 40 input events at 0, 25,
		// ..., 975, and RECALL lands at 1000; Param.tick must be positive or that loop never ends.
		seq.put(seq.duration / 2, new Event(RECALL));
		
		project.sim.network = network;
		project.sim.setData(list);
	}
	
	protected void doInitSegmentation()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		Network network = new NetSegmentation("Segmentation",4, 10);
		network.initNetwork();
	
		TrialData seq = new TrialData();
		seq.duration = 100000; 
		
		BlockData list = new BlockData();
		list.add(seq);
		
		project.sim.network = network;
		project.sim.setData(list);
	}
	
	protected void doInitSyncTimeDemo()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
	
		// Same network class and trial setup as doInitSegmentation; only the label and the two
		// size arguments differ.
		Network network = new NetSegmentation("Sync",1, 200);
		network.initNetwork();
	
		TrialData seq = new TrialData();
		seq.duration = 100000;
		
		BlockData list = new BlockData();
		list.add(seq);
		
		project.sim.network = network;
		project.sim.setData(list);
	}
	
	protected void doInitSegmentDemo()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		NetLateral network = new NetLateral("Segmentation Demo",20, 20, 10);
		network.initNetwork();
		// The phase cost function is added after initNetwork, and the recorder below reads
		// PhaseEnergy from the network at every step.
		network.addCostFunc(new CostFuncPhase(network, false));
		Vector<BlockData> dataSets = NetsFactory.createCampbellData(network);
		
		project.sim.network = network;
		project.sim.setDataSets(dataSets);
		
		Recorder recorder = project.sim.getRecorder();
		recorder.addRecorderItem(network, "PhaseEnergy", "Step End");
	}
	
	protected void doInitCorrelationDemo()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		// Declared as the NetTwoLayers supertype, which is enough for the projInMain and
		// projOneTwo fields recorded below.
		NetTwoLayers network = new NetCorrelationDemo("Hierarchical correlation", 30, 5, 1);
		network.initNetwork();
		network.addCostFunc(new CostFuncPhase(network, false));
		Vector<BlockData> dataSets = NetsFactory.createCorrelationData(network,6,5,1);
		
		project.sim.network = network;
		project.sim.setDataSets(dataSets);
		
		Recorder recorder = project.sim.getRecorder();
		// Weights of the input projection are recorded each trial, and those of the projection
		// between the two layers once per epoch.
		recorder.addRecorderItem(network.projInMain, "wt", "Trial End");
		recorder.addRecorderItem(network.projOneTwo, "wt", "Epoch End");
	}
	
	protected void doInitControlledSync()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		// The factory result is cast, which throws ClassCastException if it is not a
		// NetControlledSync.
		NetControlledSync network = (NetControlledSync) NetsFactory.createControlledSyncNetwork();
		network.initNetwork();
		
		project.sim.network = network;
		project.sim.setData(NetsFactory.createControlledSyncData(network));
	}
	
	protected void doInitCounter()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		NetCounter network = new NetCounter(NetCounter.NAME_COUNTER_NET);
		network.initNetwork();
		
		project.sim.network = network;
		// The counter data generator takes the network and a count, 200 here and 1000 in
		// doInitAssemCounter.
		project.sim.setData(NetsFactory.createCounterData(network, 200));
	}
	
	protected void doInitAssemCounter()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		NetAssemblyCounter network = new NetAssemblyCounter(NetAssemblyCounter.NAME_COUNTER_NET);
		network.initNetwork();
		
		project.sim.network = network;
		project.sim.setData(NetsFactory.createCounterData(network, 1000));
		Recorder recorder = project.sim.getRecorder();
		// Recording is switched on here, so results are collected without the user enabling them;
		// assembly activity is sampled each step, and the assembly layer's bias and mark at each
		// epoch start.
		recorder.setEnableRecord(true);
		recorder.addRecorderItem(network, NetAssemblyCounter.NAME_ASSEMBLY_ACT, "Step End");
		recorder.addRecorderItem(network.getExportedLayer(NetAssemblyCounter.NAME_ASSEMBLY_LAYER), "bias", "Epoch Begin");
		recorder.addRecorderItem(network.getExportedLayer(NetAssemblyCounter.NAME_ASSEMBLY_LAYER), "mark", "Epoch Begin");
	}
	
	protected void doInitSeqRecognizer()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		WordSet letters = new WordSet(WordSet.StandardVocabulary.LETTERS);
		Vector<BlockData> dataSets = new Vector<BlockData>();
		NetSeqRecognizer network = new NetSeqRecognizer("Sequence Recognizer", letters.getInputSize(), letters);
		network.initNetwork();
		
		// The network is assigned before its data is built; both data blocks are bound to its
		// Phoneme Input and SR Response layers.
		project.sim.network = network;
		
		BlockData trainData = NetsFactory.createPhonologicalTrainingData(letters, network.getExportedLayer("Phoneme Input"), network.getExportedLayer("SR Response"));
		BlockData testData = NetsFactory.createPhonologicalTestData(letters, network.getExportedLayer("Phoneme Input"), network.getExportedLayer("SR Response"), false);		
		// Training block first, test block second; no current block is chosen here.
		dataSets.add(trainData);
		dataSets.add(testData);
		
		project.sim.setDataSets(dataSets);
		
		Recorder recorder = project.sim.getRecorder();
		recorder.setEnableRecord(true);
		// Records, at each trial end, the weights of the projection that getProjection finds for
		// the Seq Representation layer and layerRecog.
		recorder.addRecorderItem(network.getProjection(network.getExportedLayer("Seq Representation"),network.layerRecog), "wt", "Trial End");
	}
	
	protected void doInitWTA()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		NetWTA network = new NetWTA("WTA", 10);
		network.initNetwork();
		
		project.sim.network = network;
		project.sim.setData(NetsFactory.createWTAData(network));
	}
	
	protected void doInitkWTA()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		NetkWTA network = new NetkWTA("K-WTA", 10, 3);
		network.initNetwork();
		
		project.sim.network = network;
		project.sim.setData(NetsFactory.createkWTAData(network));	
		
		Recorder recorder = project.sim.getRecorder();
		// Both out and act of the K-WTA layer are recorded at every step; the layer is looked up
		// by the same name as the network label.
		recorder.addRecorderItem(network.getExportedLayer("K-WTA"), "out", "Step End");
		recorder.addRecorderItem(network.getExportedLayer("K-WTA"), "act", "Step End");
	}
	
	protected void doInitPCA()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		int nInputDim = 11;
		int nPCALayerSize = 20;
		
		// nInputDim sizes both the network and createNMFData below, so both are built from the
		// same count.
		NetNMF network = new NetNMF("NMF", nInputDim, 1, nPCALayerSize);
		network.initNetwork();
		
		Vector<BlockData> dataSets = NetsFactory.createNMFData(network, nInputDim);
		
		project.sim.network = network;
		project.sim.setDataSets(dataSets);
		
		Recorder recorder = project.sim.getRecorder();
		recorder.addRecorderItem(network.projMemIPCA, "wt", "Step End");
		recorder.addRecorderItem(network.projPCAMem, "wt", "Step End");
		// Besides both projection weights, the Memory layer's E(act) variable is recorded at every
		// step.
		recorder.addRecorderItem(network.layerMem, "E(act)", "Step End");
	}
	
	protected void doInitLTM()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		int nInputDim = 10;
		int nPCALayerSize = 20;
		int nLTMSize = 20;
		
		NetLTM network = new NetLTM("LTM", nInputDim, 1, nPCALayerSize, nLTMSize);
		network.initNetwork();
		
		Vector<BlockData> dataSets = NetsFactory.createLTMData(network, nInputDim);
		
		project.sim.network = network;
		project.sim.setDataSets(dataSets);
		
		Recorder recorder = project.sim.getRecorder();
		// Records, at every step, the weights of the projection between the exported LTM and
		// Memory layers, plus the Memory activity.
		recorder.addRecorderItem(network.getProjection(network.getExportedLayer("LTM"), 
				network.getExportedLayer("Memory")), "wt", "Step End");
		recorder.addRecorderItem(network.getExportedLayer("Memory"), "act", "Step End");
	}
	
	protected void doInitTopDownSeg()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		int nInputDim = 10;
		int nPCALayerSize = 3;
		
		// Unlike the other init commands, the data sets are created and handed to the simulation
		// and, through its own setDataSets, to the network before initNetwork runs.
		NetTopDownSeg network = new NetTopDownSeg("Top Down Segmentation", nInputDim, 1, nPCALayerSize);
		Vector<BlockData> dataSets = NetsFactory.createTopDownData(network, nInputDim);
		project.sim.setDataSets(dataSets);
		project.sim.network = network;
		network.setDataSets(dataSets);
		
		network.initNetwork();
	}
	
	protected void doInitWordMeaning()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		ItemSet items = NetsFactory.createWordMeaningItemSet();
		NetWordMeaning network = new NetWordMeaning("Word Meaning Learning", items);
		network.initNetwork();
		
		Vector<BlockData> dataSets = NetsFactory.createWordMeaningData(network);
		
		project.sim.network = network;
		project.sim.setDataSets(dataSets);
		// The first data set becomes the current block; Vector.get(0) throws
		// ArrayIndexOutOfBoundsException if the factory returns an empty list.
		project.sim.setData(dataSets.get(0));
	}
	
	protected void doInitChunkLearner()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		ItemSet items = NetsFactory.createLetterItemSet();
		
		NetChunkLearner network = new NetChunkLearner("Chunker", items);
		network.initNetwork();
		
		BlockData dataSet = NetsFactory.createChunkLearnerData(network);
		project.sim.network = network;
		project.sim.setData(dataSet);
	}
	
	protected void doInitSingleMemory()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		ItemSet items = NetsFactory.createNumberItemSet();
		
		NetSingleMemory network = new NetSingleMemory("Single Memory", items);
		network.initNetwork();
		
		// Item R is added after the network is initialized but before the data is built, so
		// createSingleMemoryData receives the set with R in it.
		items.add(new Item("R"));
		
		BlockData dataSet = NetsFactory.createSingleMemoryData(network, items);
		project.sim.network = network;
		project.sim.setData(dataSet);
	}
	
	protected void doInitChain()
	{
		if (!checkOverride())
			return;
		
		JProjectData project = getPermanentFocusOwnerProject();
		
		NetControlledChain network = new NetControlledChain("Chain", 4);
		network.initNetwork();
		
		BlockData dataSet = NetsFactory.createControlledChainData(network);
		
		project.sim.network = network;
		project.sim.setData(dataSet);
	}
	
	protected void doInitMultiRepDetect()
	{
		// A focused project with a simulation is needed here, because its sim is used directly.
		JProjectData project = getPermanentFocusOwnerProject();
		
		// Sets the static present rate to 2000, replacing the 1500 from the sequence encoder
		// commands for all code that reads it later.
		Param.presentRate = 2000;
		
		WordSet words = new WordSet(WordSet.StandardVocabulary.DIGITS); // Working memory contents
		DataSet wmData = NetsFactory.createRepetitionTestingData(words);
		NetMultiDetectors network = new NetMultiDetectors("Multiple Detectors", wmData.itemSet, 2);
		network.initNetwork();
		
		// 주어진 WMData 형식과 그 네트워크에 들어갈 데이터셋을 매칭시켜 대응할 데이터 리스트 생성
		BlockData dataMem = new WMData(wmData, network.getExportedLayer("Input"));
		
		project.sim.network = network;
		project.sim.setData(dataMem);
	}
	
	/**
	 * Lays out every layer of the project's network in the given graph, with display updates
	 * suspended during the layout and the earlier setting restored afterwards. Nothing happens
	 * when graph is null; when a graph is given, the project must not be null.
	 */
	protected void doShowAllLayers(JProjectData project, JGraph graph)
	{
		// The layer tool is looked up by name from the editor kit.
		JLayerTool layerTool = (JLayerTool) editor.getKit().getTool(JLayerTool.NAME_LAYERTOOL);
		if(graph != null)
		{
			boolean oldUpdate = project.sim.isUpdateDisplay();
			project.sim.setUpdateDisplay(false);
			layerTool.layoutAllLayers(graph, project);
			project.sim.setUpdateDisplay(oldUpdate);
		}		
	}
	
	/**
	 * Always shows the file name dialog; an IOException is printed to the error stream and not
	 * shown to the user.
	 */
	protected void doSaveNetDiagram(JProjectData project)
	{
		try {
			doSaveDiagram(project, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected boolean doLoadNetDiagram(JProjectData project)
	{
		try {
			
			// The dialog is seeded with the network label and lastDirectory; if it yields null,
			// doImportDiagram returns false.
			String filename = dlgs.diagramFileDialog(getPermanentFocusOwnerOrParent(),
					getString("NetDiagramFileDescription"),
					project.sim.network.label, true, lastDirectory);
			return doImportDiagram(project, filename);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Writes the diagram's layout cache as six consecutive entries to a Java object stream: graph
	 * model, view factory, mappings, hidden mappings, the partial flag and the local attributes.
	 * doImportDiagram reads them back in this exact order, so the two methods must change
	 * together. Without the dialog the file is written as label.dgm, relative to the working
	 * directory.
	 */
	protected void doSaveDiagram(JProjectData project, boolean forceFilenameDialog) throws IOException 
	{
		// With network label WM this starts as WM.dgm; when the dialog is forced the extension is
		// stripped below, so the dialog is seeded with WM.
		String filename = project.sim.network.label + ".dgm";
		
		if (forceFilenameDialog)
		{
			if(filename.toLowerCase().endsWith(".dgm.gz"))
			{
				filename = filename.substring(0, filename.length() - 7);
			}
			else if(filename.toLowerCase().endsWith(".dgm"))
			{
				filename = filename.substring(0, filename.length() - 4);
			}
			
			filename = dlgs.diagramFileDialog(getPermanentFocusOwnerOrParent(), 
					getString("SaveDRMFile"), filename, false, lastDirectory);
		}
		
		if(filename != null)
		{
			// try-with-resources closes the stream even when a write fails, and the exception then
			// propagates to the caller.
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filename))) {
				// prepareSaveModel runs before the cache is read, so the objects written reflect
				// its result.
				project.diagram.prepareSaveModel();
				PNNLayoutCache layout = (PNNLayoutCache) project.diagram.getGraphLayoutCache();
				GraphModel graphModel = layout.getModel();
				CellViewFactory factory = layout.getFactory();
				Map mapping = layout.getMappings();
				// A HashMap copy of the hidden mapping is written, so the stream holds a HashMap
				// whatever map class the layout returns.
				Map hiddenMapping = new HashMap<Object, Object>(layout.getHiddenMapping());
				out.writeObject(graphModel);
				out.writeObject(factory);
				out.writeObject(mapping);
				out.writeObject(hiddenMapping);
				out.writeBoolean(layout.isPartial());
				out.writeObject(layout.getLocalAttributes());
			}
			
			// lastDirectory is updated only for paths that JGraphEditor.isURL rejects.
			if(!JGraphEditor.isURL(filename))
			{
				lastDirectory =  new File(filename).getParentFile();
			}
			
			// The saved path is pushed into the user settings' recent files list, capped at
			// MAX_RECENTFILES entries.
			editor.getSettings().pushListEntryProperty(JGraphpad.NAME_USERSETTINGS,
					KEY_RECENTFILES, filename, MAX_RECENTFILES);
		}
	}
	
	/**
	 * Reads the six entries written by doSaveDiagram, in the same order, from a file path or, when
	 * no file exists there, from a classpath resource, and restores them into the project's
	 * diagram. Returns false for a null path, a missing resource or an unknown class. Other I/O
	 * errors, such as a corrupt stream, propagate as IOException, and restoreModel is reached only
	 * after every read has succeeded.
	 */
	protected boolean doImportDiagram(JProjectData project, String path) throws IOException
	{
		DefaultGraphModel graphModel = null;
		CellViewFactory factory = null;
		Map mapping = null;
		Map hiddenMapping = null;
		Boolean partial = null;
		Set localAttributes = null;
		
		if(path != null)
		{
			ObjectInputStream in = null;
			try
			{
				in = new ObjectInputStream(new FileInputStream(path));
			}
			catch (FileNotFoundException e)
			{
				// fall back to a diagram bundled on the classpath
				InputStream resource = this.getClass().getClassLoader().getResourceAsStream(Tools.getFilename(path));
				// The classpath fallback searches by the name Tools.getFilename derives from path;
				// when neither file nor resource exists, the method returns false instead of
				// throwing.
				if (resource == null)
					return false;
				in = new ObjectInputStream(resource);
			}			
			if (in == null)
				return false;
			
			try {
				// The casts require the stored model to be a DefaultGraphModel and the other
				// entries to match their written types; a mismatch throws ClassCastException.
				graphModel = (DefaultGraphModel) in.readObject();
				factory = (CellViewFactory) in.readObject();
				mapping = (Map) in.readObject();
				hiddenMapping = (Map) in.readObject();
				partial = in.readBoolean();
				localAttributes = (Set) in.readObject();
			} catch (ClassNotFoundException e) {
				return false;
			} finally {
				// The stream is closed on every exit from the read block, including the false
				// return for ClassNotFoundException.
				in.close();
			}
			
			// lastDirectory is set from path even when the data came from the classpath fallback.
			lastDirectory =  new File(path).getParentFile();
		}
		else
			return false;
		
		// Reached only after all six reads succeeded, so each variable holds what was read from
		// the stream.
		project.diagram.restoreModel(graphModel, factory, mapping, hiddenMapping, localAttributes, partial);
		return true;
	}
	
	/**
	 * Creates one JProjectAction per NAME_ constant and offers them to the editor as a bundle, and
	 * update recomputes which of them are enabled.
	 */
	public static class AllActions implements JGraphEditorAction.Bundle
	{
		public JGraphEditorAction actionNewProject;
		public JGraphEditorAction actionShowAllLayers;
		public JGraphEditorAction actionInitWM;
		public JGraphEditorAction actionInitPhaseSeparation;
		public JGraphEditorAction actionInitWTA;
		public JGraphEditorAction actionInitSegmentation;
		public JGraphEditorAction actionInitDesync;
		public JGraphEditorAction actionInitControlledSync;
		public JGraphEditorAction actionInitCounter;
		public JGraphEditorAction actionInitAssemCounter;
		public JGraphEditorAction actionInitPCA;
		public JGraphEditorAction actionInitTopDownSeg;
		public JGraphEditorAction actionInitWordMeaning;
		public JGraphEditorAction actionInitLTM;
		public JGraphEditorAction actionInitkWTA;
		public JGraphEditorAction actionInitDivReconv;
		public JGraphEditorAction actionInitDivReconvLearned;
		public JGraphEditorAction actionInitDivReconvMath;
		public JGraphEditorAction actionInitDivReconvDual;
		public JGraphEditorAction actionInitDivReconvBind;
		public JGraphEditorAction actionInitPhonStore;
		public JGraphEditorAction actionInitSeqEncode;
		public JGraphEditorAction actionInitSeqRecog;
		public JGraphEditorAction actionInitRepProducer;
		public JGraphEditorAction actionInitChunkLearner;
		public JGraphEditorAction actionInitSingleMemory;
		public JGraphEditorAction actionInitChain;
		public JGraphEditorAction actionInitMultiRepDetect;
		public JGraphEditorAction actionInitSegmentDemo;
		public JGraphEditorAction actionInitCorrelationDemo;
		public JGraphEditorAction actionInitSyncTimeDemo;
		public JGraphEditorAction actionRunDRMOrtho;
		public JGraphEditorAction actionRunDRMLearnedOrtho;
		public JGraphEditorAction actionRunDRMMathOrtho;
		public JGraphEditorAction actionRunDRMSimilar;
		public JGraphEditorAction actionRunSeqEncode;
		public JGraphEditorAction actionOptDRMMathOrtho;
		public JGraphEditorAction actionSaveNetDiagram;
		public JGraphEditorAction actionLoadNetDiagram;
		
		public AllActions(JPNNEditor editor)
		{
			actionNewProject = new JProjectAction(NAME_NEWPROJECT, editor);
			actionShowAllLayers = new JProjectAction(NAME_SHOWALLLAYERS, editor);
			actionInitWM = new JProjectAction(NAME_INITWM, editor);
			actionInitPhaseSeparation = new JProjectAction(NAME_INITPHASESEPARATION, editor);
			actionInitWTA = new JProjectAction(NAME_INITWTA, editor);
			actionInitSegmentation = new JProjectAction(NAME_INITSEGMENTATION, editor);
			actionInitDesync = new JProjectAction(NAME_INITDESYNC, editor);
			actionInitControlledSync = new JProjectAction(NAME_INITCONTROLLEDSYNC, editor);
			actionInitCounter = new JProjectAction(NAME_INITCOUNTER, editor);
			actionInitAssemCounter = new JProjectAction(NAME_INITASSEMCOUNTER, editor);
			actionInitWordMeaning = new JProjectAction(NAME_INITWORDMEANING, editor);
			actionInitPCA = new JProjectAction(NAME_INITPCA, editor);
			actionInitTopDownSeg = new JProjectAction(NAME_INITTOPDOWNSEG, editor);
			actionInitLTM = new JProjectAction(NAME_INITLTM, editor);			
			actionInitkWTA = new JProjectAction(NAME_INITKWTA, editor);
			actionInitDivReconv = new JProjectAction(NAME_INITDIVRECONV, editor);
			actionInitDivReconvLearned = new JProjectAction(NAME_INITDIVRECONVLEARNED, editor);
			actionInitDivReconvMath = new JProjectAction(NAME_INITDIVRECONVMATH, editor);
			actionInitDivReconvDual = new JProjectAction(NAME_INITDIVRECONVDUAL, editor);
			actionInitDivReconvBind = new JProjectAction(NAME_INITDIVRECONVBIND, editor);
			actionInitPhonStore = new JProjectAction(NAME_INITPHONSTORE, editor);
			actionInitSeqEncode = new JProjectAction(NAME_INITSEQENCODE, editor);
			actionInitSeqRecog = new JProjectAction(NAME_INITSEQRECOG, editor);
			actionInitRepProducer = new JProjectAction(NAME_INITREPPRODUCER, editor);
			actionInitChunkLearner = new JProjectAction(NAME_INITCHUNKLEARNER, editor);
			actionInitSingleMemory = new JProjectAction(NAME_INITSINGLEMEMORY, editor);
			actionInitChain = new JProjectAction(NAME_INITCHAIN, editor);
			actionInitMultiRepDetect = new JProjectAction(NAME_INITMULTIREPDETECT, editor);
			actionInitSegmentDemo = new JProjectAction(NAME_INITSEGMENTDEMO, editor);
			actionInitCorrelationDemo = new JProjectAction(NAME_INITCORRELATIONDEMO, editor);
			actionInitSyncTimeDemo = new JProjectAction(NAME_INITSYNCTIMEDEMO, editor);
			actionRunDRMOrtho = new JProjectAction(NAME_RUNDRMORTHO, editor);
			actionRunDRMLearnedOrtho = new JProjectAction(NAME_RUNDRMLEARNEDORTHO, editor);
			actionRunDRMMathOrtho = new JProjectAction(NAME_RUNDRMMATHORTHO, editor);
			actionRunDRMSimilar = new JProjectAction(NAME_RUNDRMSIMILAR, editor);
			actionRunSeqEncode = new JProjectAction(NAME_RUNSEQENCODE, editor);
			actionOptDRMMathOrtho = new JProjectAction(NAME_OPTDRMMATHORTHO, editor);
			actionSaveNetDiagram = new JProjectAction(NAME_SAVENETDIAGRAM, editor);
			actionLoadNetDiagram = new JProjectAction(NAME_LOADNETDIAGRAM, editor);
		}
		
		/**
		 * Returns a new array on each call, listing the actions in the order written here.
		 */
		public JGraphEditorAction[] getActions()
		{
			return new JGraphEditorAction[] {
					actionNewProject,
					actionShowAllLayers,
					actionInitWM,
					actionInitPhaseSeparation,
					actionInitWTA,					
					actionInitSegmentation,
					actionInitDesync,
					actionInitControlledSync,
					actionInitCounter,
					actionInitAssemCounter,
					actionInitWordMeaning,
					actionInitPCA,
					actionInitTopDownSeg,
					actionInitLTM,
					actionInitkWTA,
					actionInitDivReconv,
					actionInitDivReconvLearned,
					actionInitDivReconvMath,
					actionInitDivReconvDual,
					actionInitDivReconvBind,
					actionInitPhonStore,
					actionInitSeqEncode,
					actionInitSeqRecog,
					actionInitRepProducer,
					actionInitChunkLearner,
					actionInitSingleMemory,
					actionInitChain,
					actionInitMultiRepDetect,
					actionInitSegmentDemo,
					actionInitCorrelationDemo,
					actionInitSyncTimeDemo,
					actionRunDRMOrtho,
					actionRunDRMLearnedOrtho,
					actionRunDRMMathOrtho,
					actionRunDRMSimilar,
					actionRunSeqEncode,
					actionOptDRMMathOrtho,
					actionSaveNetDiagram,
					actionLoadNetDiagram };
		}

		/**
		 * New project and show all layers are always enabled, while the init, save and load
		 * actions are enabled only when a project has focus; the run and optimize actions are not
		 * changed here. The focused project is looked up again for each action.
		 */
		public void update()
		{
			actionNewProject.setEnabled(true);
			actionShowAllLayers.setEnabled(true);
			actionInitWM.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitPhaseSeparation.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitWTA.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitSegmentation.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitDesync.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitControlledSync.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitCounter.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitAssemCounter.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitWordMeaning.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitPCA.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitTopDownSeg.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitLTM.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitkWTA.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitDivReconv.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitChunkLearner.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitDivReconvMath.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitDivReconvLearned.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitDivReconvDual.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitDivReconvBind.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitPhonStore.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitSeqEncode.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitSeqRecog.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitRepProducer.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitSingleMemory.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitChain.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitMultiRepDetect.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitSegmentDemo.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitSyncTimeDemo.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionInitCorrelationDemo.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionSaveNetDiagram.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
			actionLoadNetDiagram.setEnabled(JProjectAction.getPermanentFocusOwnerProject() != null);
		}
	}
	
}
