package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.UnitGroup;
import pelvolio.pnn.core.WtInitType;

/**
 * Counter in thermometer code: a count of n holds the first n Counter units at 1, so the summed
 * activity is the count. A pulse of 1 on the Input main group ("+") or on all Counter units adds
 * one; a pulse on Input group 1 ("-") or -1 on all Counter units takes one away.
 */
public class NetCounter extends Network
{
	public static final String NAME_COUNTER_NET = "Chain Counter";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_COUNTER_LAYER = "Counter";
	
	public static int nDefaultCount = 10;
	
	public int nMaxCount;
	
	public Layer layerInput;			// main group increments, group 1 decrements
	public Layer layerCounter;
	
	public NetCounter( String label )
	{
		super( label );
		nMaxCount = nDefaultCount;
	}
	
	@Override
	public void initNetwork()
	{
		super.initNetwork();
		
		layerInput = new Layer( this, NAME_INPUT_LAYER, 1 );
		UnitGroup countDown = layerInput.createGroup( 1 );
		addLayer( layerInput, true );
		
		// Zero decay holds the count; bounds keep every unit at 0 or 1.
		layerCounter = new Layer( this, NAME_COUNTER_LAYER, nMaxCount );
		addLayer( layerCounter, true );
		layerCounter.setDecay( 0.0 );
		layerCounter.setActBounds( 0.0, 1.0 );
		
		// Unit i > 0 gets +1 from unit i-1 and bias -1: it holds its state, and a +1 pulse turns it
		// on only when unit i-1 is on. Unit i gets +1 from unit i+1, so a -1 pulse turns off only
		// the highest active unit.
		Projection projChain = new Projection( this, layerCounter, layerCounter, ProjectionType.USER );
		for( int i = 0; i < nMaxCount; i++ )
		{
			if( i > 0 )
			{
				layerCounter.units.get( i ).setBias( -1.0 );
				projChain.addConnection( layerCounter.units.get( i - 1 ), layerCounter.units.get( i ), WtInitType.UNIFORM, 1.0 );
			}
			if( i < nMaxCount - 1 )
				projChain.addConnection( layerCounter.units.get( i + 1 ), layerCounter.units.get( i ), WtInitType.UNIFORM, 1.0 );
		}
		
		Projection projUp = new Projection( this, layerInput.getMainGroup(), layerCounter.units, ProjectionType.ALL_TO_ALL );
		projUp.setWtType( WtInitType.UNIFORM, 1.0 );
		projUp.connect();
		
		Projection projDown = new Projection( this, countDown, layerCounter.units, ProjectionType.ALL_TO_ALL );
		projDown.setWtType( WtInitType.UNIFORM, -1.0 );
		projDown.connect();
	}
}
