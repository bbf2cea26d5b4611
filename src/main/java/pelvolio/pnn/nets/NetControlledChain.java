/*
 * Moves a single active state along a chain each time the go signal fires. Each state excites its
 * own link unit, and an active link inhibits its state and excites the next one under the CIRCULAR
 * pattern. An always-on Inh unit holds every link down until the exported GoSignal bistate
 * inhibits Inh. reset() puts the activity on the first state.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.WtInitType;

public class NetControlledChain extends Network
{
	public static final String NAME_CHAIN_NET = "Chain";
	public static final String NAME_STATES_LAYER = "States";
	public static final String NAME_LINKS_LAYER = "Links";
	
	public static final String NAME_GOSIGNAL_BISTATE = "GoSignal";
	
	/**
	 * Overwritten by the constructor.
	 */
	protected int nUnits = 2;						// Number of units in states layer
	
	protected Layer layerStates = null;				// State layer
	protected Layer layerLinks = null;				// Link layer with "go" signal
	protected Layer inhUnit = null;					// Inhibitory unit on link
	protected BiState goUnit = null;				// "go" signal
	
	public NetControlledChain( String label, int nUnits )
	{
		super( label );
		this.nUnits = nUnits;
	}
	
	@Override
	public void initNetwork()
	{
		super.initNetwork();
	
		layerStates = new Layer( this, NAME_STATES_LAYER, nUnits );
		layerStates.setDecay(0);
		layerLinks = new Layer( this, NAME_LINKS_LAYER, nUnits );
		inhUnit = new Layer( this, "Inh", 1 );
		// Bias 1 keeps Inh active by default; with activities of 1, a link then gets 1 from its
		// state and -2 from Inh, and stays off.
		inhUnit.setBias( 1 );
		
		goUnit = new BiState( this, NAME_GOSIGNAL_BISTATE, true );
		goUnit.layer.setDecay( 1 );
		
		addLayer( layerStates, true );
		addLayer( layerLinks, true );
		addLayer( inhUnit );
		addProcessor( goUnit );
		export( goUnit );
		
		Projection projStateLink = new Projection( this, layerStates, layerLinks, ProjectionType.ONE_TO_ONE );
		projStateLink.setWtType( WtInitType.UNIFORM, 1.0 );
		projStateLink.connect();
		
		Projection projLinkState = new Projection( this, layerLinks, layerStates, ProjectionType.ONE_TO_ONE );
		// Weight -1 against the state's own +1 drive lets a firing link empty its state as it
		// fills the next one.
		projLinkState.setWtType( WtInitType.UNIFORM, -1.0 );
		projLinkState.connect();
		
		Projection projLinkNextState = new Projection( this, layerLinks, layerStates, ProjectionType.CIRCULAR );
		projLinkNextState.setWtType( WtInitType.UNIFORM, 1.0 );
		projLinkNextState.connect();
		
		Projection projInhLink = new Projection( this, inhUnit, layerLinks, ProjectionType.ALL_TO_ALL );
		projInhLink.setWtType( WtInitType.UNIFORM, -2.0 );
		projInhLink.connect();
		
		Projection projGoInh = new Projection( this, goUnit.layer, inhUnit, ProjectionType.ALL_TO_ALL );
		// With go at 1, Inh gets 1 - 2 = -1 and falls silent, releasing the links.
		projGoInh.setWtType( WtInitType.UNIFORM, -2.0 );
		projGoInh.connect();
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// reset can run before initNetwork has built the layers, so the null check avoids touching
		// a missing layer.
		if( layerStates != null )
		{
			Unit first = layerStates.units.get( 0 );
			// With decay 0 on States, this start activity stays until a link moves it.
			first.setAct( 1.0 );
			first.setPhase( 0 );
		}
	}
}
