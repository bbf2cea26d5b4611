/*
 * Collects repetition and separation counts from a set of gated repetition detectors into the rep
 * (main) and sep (group 1) groups of Rep In. It also passes the Rep Out groups into a repetition
 * producer that reads the retrieve and IOR layers. Each detector's counter outputs reach Rep In
 * through gates driven by its repetition layer. The main program consists of the producer's own
 * program.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionGated;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.SignalProcessor;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.UnitGroup;
import pelvolio.pnn.core.WtInitType;

public class FNetRepetition extends FeatureSubnet
{
	public static final String NAME_REPETITION_FNET = "Repetition FNet";
	
	public static final String NAME_REP_IN_LAYER = "Rep In";
	public static final String NAME_REP_OUT_LAYER = "Rep Out";
	
	public NetMultiDetectors netDetectors;
	public NetRepProducer netProducer;
	
	public SignalProcessor mainProgram;
	
	@Override
	public SignalProcessor getMainProgram()		{ return mainProgram; }
	
	/**
	 * Twice the default counter size: Rep In and Rep Out each hold two halves, one for repetition
	 * and one for separation.
	 */
	@Override
	public int getSize()	{ return NetCounter.nDefaultCount * 2; }
	
	public FNetRepetition( NetDivReconvBind netDRBind )
	{
		super( NAME_REPETITION_FNET, netDRBind );
		
		////// Create layers //////
		
		layerInFeature = new Layer( this, NAME_REP_IN_LAYER, getSize()/2 );
		// Adds the second half, which groups.get(1) later reads as the separation group.
		layerInFeature.createGroup( getSize()/2 );
		
		layerOutFeature = new Layer( this, NAME_REP_OUT_LAYER, getSize()/2 );
		layerOutFeature.createGroup( getSize()/2 );
	}
	
	@Override
	public void initNetwork()
	{
		super.initNetwork();
		
		////// Create detectors //////
		
		netDetectors = new NetMultiDetectors( "Multiple Detectors", netDR.layerInput, 2 );
		netDetectors.initNetwork();
		addSubnetwork( netDetectors );
		
		// Every detector projects into these same two groups, so their counts add up in Rep In.
		UnitGroup rep = layerInFeature.getMainGroup(), sep = layerInFeature.groups.get(1);
		for( NetGatedRepDetector det : netDetectors.detector )
		{
			// Connection: rep/sep detectors -> rep/sep group
			ProjectionGated projRepIn = new ProjectionGated( this, det.netRepCount.layerCounter.getMainGroup(), rep, ProjectionType.ONE_TO_ONE );
			projRepIn.setWtType( WtInitType.UNIFORM, 1.0 );
			projRepIn.connect();
			projRepIn.getGate().getUnit().setDecay(1.0);
			ProjectionGated projSepIn = new ProjectionGated( this, det.netSepCount.layerCounter.getMainGroup(), sep, ProjectionType.ONE_TO_ONE );
			projSepIn.setWtType( WtInitType.UNIFORM, 1.0 );
			projSepIn.connect();
			projSepIn.getGate().getUnit().setDecay(1.0);
			
			// Connection: gate rep/sep -> rep/sep count enable (needs to restart)
			Projection projRepEnable = new Projection( this, det.layerRepetition, projRepIn.getGate().layer, ProjectionType.ONE_TO_ONE );
			projRepEnable.setWtType( WtInitType.UNIFORM, 1.0 );
			projRepEnable.connect();
			projRepEnable.setDelay(2);
			Projection projSepEnable = new Projection( this, det.layerRepetition, projSepIn.getGate().layer, ProjectionType.ONE_TO_ONE );
			projSepEnable.setWtType( WtInitType.UNIFORM, 1.0 );
			projSepEnable.connect();
			projSepEnable.setDelay(2);
		}
		
		//// Create producer ////
		
		rep = layerOutFeature.getMainGroup();
		// rep and sep are reused here to point at the Rep Out groups; code after this line no
		// longer refers to the Rep In groups.
		sep = layerOutFeature.groups.get(1);
		
		netProducer = new NetRepProducer( "Repetition Producer", netDR.layerRetrieve, netDR.layerIOR );
		netProducer.initNetwork();
		addSubnetwork( netProducer );
		
		// Connection: rep/sep output -> rep/sep prod count input
		Projection projRepOut = new Projection( this, rep, netProducer.netRepInput.layerCounter.getMainGroup(), ProjectionType.ONE_TO_ONE );
		// Weight 10 means a Rep Out unit at activity 0.1 already gives the producer's input
		// counter an input of 1.
		projRepOut.setWtType( WtInitType.UNIFORM, 10.0 );
		projRepOut.connect();
		Projection projSepOut = new Projection( this, sep, netProducer.netSepInput.layerCounter.getMainGroup(), ProjectionType.ONE_TO_ONE );
		projSepOut.setWtType( WtInitType.UNIFORM, 10.0 );
		projSepOut.connect();
		
		//// Create main program ////
		
		mainProgram = new SignalProcessorManual( "FNETRepetition" );
		// getMainProgram returns this program, which only runs the producer's
		// NAME_REP_PROD_PROGRAM subprogram; no rules of its own are added.
		mainProgram.addSubprogram( netProducer.getProgram( NetRepProducer.NAME_REP_PROD_PROGRAM ) );
	}
	
}
