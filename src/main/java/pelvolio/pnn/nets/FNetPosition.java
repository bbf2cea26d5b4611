/*
 * Turns a running count of input items into the position feature Pos In. Input sum totals the
 * Input layer one step late and drives the counter, and the counter is copied into Last Pos. Two
 * gated projections, opened by Input sum, add the counter and subtract Last Pos into Pos In. Pos
 * Prime copies Pos In, is held down while Input sum is active, and modulates the gain of the
 * matching PFC2 group. The main program clears Last Pos, the counter and this subnet's IOR group
 * on Start, CHUNK and RECALL.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LayerClearer;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionGated;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessor;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.WtInitType;

public class FNetPosition extends FeatureSubnet
{
	public static final String NAME_POSITION_FNET = "Position FNet";
	
	public static final String NAME_COUNTER_NET = "Pos Count";
	public static final String NAME_LASTPOS_LAYER = "Last Pos";
	public static final String NAME_POSPRIME_LAYER = "Pos Prime";
	
	public static final String NAME_INPUTSUM_LAYER = "Input sum";
	public static final String NAME_POS_IN_LAYER = "Pos In";
	public static final String NAME_POS_OUT_LAYER = "Pos Out";
	
	public NetCounter netPosCounter;
	
	public Layer layerLastPos;
	public Layer layerInputSum;	// Counts the total number of items in network
	public Layer layerPosPrime;	// Layer of position prime units
	
	public LayerClearer clearLastPos;
	public LayerClearer clearCount;
	public LayerClearer clearPosIOR;
	
	public ProjectionGated projPrime;	// Projection for sending prime signal to PFC
	
	public SignalProcessorManual mainProgram;
	
	private double primeStrength = 2.0;		// Strength of prime signal (sent to PFC)
	
	@Override
	public SignalProcessor getMainProgram()		{ return mainProgram; }	
	/**
	 * Every group here is as wide as the counter's maximum count, which keeps the ONE_TO_ONE
	 * projections from the counter into Last Pos and Pos In unit for unit.
	 */
	@Override
	public int getSize()	{ return netPosCounter.nMaxCount; }
	
	public FNetPosition( NetDivReconvBind netDRBind )
	{
		super( NAME_POSITION_FNET, netDRBind );
		
		netPosCounter = new NetCounter( NAME_COUNTER_NET );
		addSubnetwork( netPosCounter );
		
		// Must follow the creation of netPosCounter above, because getSize() reads the
		// counter.
		int nGroupSize = getSize();
		layerInFeature = new Layer( this, NAME_POS_IN_LAYER, nGroupSize );
		layerOutFeature = new Layer( this, NAME_POS_OUT_LAYER, nGroupSize );		
	}
	
	@Override
	public void initNetwork()
	{
		super.initNetwork();
		
		// The counter's own layers must exist before the clearers and projections below reference
		// netPosCounter.layerCounter.
		netPosCounter.initNetwork();
		
		////// Create layers //////
		
		int nGroupSize = getSize();
		
		layerInputSum = new Layer( this, NAME_INPUTSUM_LAYER, 1 );
		addLayer( layerInputSum, true );
		
		layerLastPos = new Layer( this, NAME_LASTPOS_LAYER, nGroupSize );
		// Decay 0 with activity clamped to [0, 1] lets Last Pos keep the copied counter state
		// until clearLastPos resets it.
		layerLastPos.setDecay(0.0);
		layerLastPos.setActBounds( 0.0, 1.0 );
		addLayer( layerLastPos );
		
		layerPosPrime = new Layer( this, NAME_POSPRIME_LAYER, nGroupSize );
		layerPosPrime.setDecay(0.0);
		layerPosPrime.setActBounds( 0.0, 1.0 );
		addLayer( layerPosPrime );
		
		//// Create layer and task clearers ////
		
		clearLastPos = new LayerClearer( layerLastPos );
		clearCount = new LayerClearer( netPosCounter.layerCounter );
		// Clears only the IOR group picked by groupID, which must be set before initNetwork runs;
		// an unset groupID is 0 and targets the first group.
		clearPosIOR = new LayerClearer( netDR.layerIOR, netDR.layerIOR.groups.get(groupID) );
		addProcessor( clearLastPos );
		addProcessor( clearCount );
		addProcessor( clearPosIOR );
		
		////// Create projections //////
		
		// Connection: sum input (input all to layer Input sum)
		Projection projInputSum = new Projection( this, netDR.layerInput, layerInputSum, ProjectionType.ALL_TO_ALL );
		projInputSum.setWtType( WtInitType.UNIFORM, 1.0 );
		projInputSum.connect();
		// The one-step delay means Input sum reflects the previous step's input, not the current
		// one.
		projInputSum.setDelay(1);
		
		// Connection: input sum (input Input sum -> layer Position counter)
		Projection projIncrease = new Projection( this, layerInputSum, netPosCounter.layerCounter, ProjectionType.ALL_TO_ALL );
		projIncrease.setWtType( WtInitType.UNIFORM, 1.0 );
		projIncrease.connect();
		
		// Connection: last pos
		Projection projSaveLast = new Projection( this, netPosCounter.layerCounter, layerLastPos, ProjectionType.ONE_TO_ONE );
		projSaveLast.setWtType( WtInitType.UNIFORM, 1.0 );
		projSaveLast.connect();
		
		// Connection: position increment (counter -> group Position FNet, in)
		ProjectionGated projForward = new ProjectionGated( this, netPosCounter.layerCounter, layerInFeature, ProjectionType.ONE_TO_ONE );
		projForward.setWtType( WtInitType.UNIFORM, 1.0 );
		projForward.connect();
		projForward.getGate().getUnit().setDecay(1.0);
		
		// Connection: position decrement
		ProjectionGated projSubtract = new ProjectionGated( this, layerLastPos, layerInFeature, ProjectionType.ONE_TO_ONE );
		// Weight -1 works against the +1 of projForward: when both gates are open, Pos In receives
		// the counter minus the saved last position.
		projSubtract.setWtType( WtInitType.UNIFORM, -1.0 );
		projSubtract.connect();
		projSubtract.getGate().getUnit().setDecay(1.0);
		
		// Connection: forward & subtract enable
		Projection projSumForward = new Projection( this, layerInputSum, projForward.getGate().layer, ProjectionType.ONE_TO_ONE );
		projSumForward.setWtType( WtInitType.UNIFORM, 1.0 );
		projSumForward.connect();
		Projection projSumSubtract = new Projection( this, layerInputSum, projSubtract.getGate().layer, ProjectionType.ONE_TO_ONE );
		projSumSubtract.setWtType( WtInitType.UNIFORM, 1.0 );
		projSumSubtract.connect();
		
		// Connection: prime
		Projection projSumPP = new Projection( this, layerInputSum, layerPosPrime, ProjectionType.ALL_TO_ALL );
		// With Input sum at 1, each prime unit gets -10, far outweighing the +1 it receives from
		// Pos In below, so priming shows only while input is silent.
		projSumPP.setWtType( WtInitType.UNIFORM, -10.0 );
		projSumPP.connect();
		Projection projInPP = new Projection( this, layerInFeature, layerPosPrime, ProjectionType.ONE_TO_ONE );
		projInPP.setWtType( WtInitType.UNIFORM, 1.0 );
		projInPP.connect();
		// Sends Pos Prime into this subnet's own PFC2 group; zero activation and phase weights
		// with gain weight primeStrength (2.0) make the prime act only through the gain channel.
		projPrime = new ProjectionGated( this, layerPosPrime.getMainGroup(), netDR.layerPFC2.groups.get(groupID), ProjectionType.ONE_TO_ONE );
		projPrime.setWtType( WtInitType.UNIFORM, 1.0 );
		projPrime.setActWt(0.0);
		projPrime.setPhaseWt(0.0);
		projPrime.setGainWt( primeStrength );		
		projPrime.connect();
		
		//// Final main program ////
		mainProgram = new SignalProcessorManual( "FNETPosition" );
		// Register new signal
		Signal CHUNK = ProcessorHost.getInstance().registerSignal("CHUNK");
		Signal RECALL = ProcessorHost.getInstance().registerSignal("RECALL");
		
		// Rule: reset position on start, chunk and recall
		ActionList resetPos = new ActionList( clearLastPos.getAct(), clearCount.getAct(), clearPosIOR.getAct() );
		// Start is given by name, while CHUNK and RECALL use Signal objects from the shared
		// ProcessorHost registry; one action list serves all three triggers.
		mainProgram.addRule( "Start", resetPos );
		mainProgram.addRule( CHUNK, resetPos );
		mainProgram.addRule( RECALL, resetPos );
	}
}
