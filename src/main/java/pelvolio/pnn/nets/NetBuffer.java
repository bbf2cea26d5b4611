/*
 * Keeps a copy of the latest input in a non-decaying Memory layer and wipes it whenever new input
 * arrives. The single New Item unit sums all input and inhibits every Memory unit at -10, and the
 * input itself reaches Memory two steps later. The input layer is either built here from a size or
 * item set, or supplied by the caller.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetBuffer extends Network
{
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_MEM_LAYER = "Memory";
	public static final String NAME_NEWITEM_LAYER = "New Item";
	
	public Layer layerInput = null;
	public Layer layerMemory = null;
	public Layer layerNewItem = null;
	
	protected int nUnits;		
	
	public NetBuffer( String label, int nUnits )
	{
		super( label );
		this.nUnits = nUnits;
	}
	
	public NetBuffer( String label, ItemSet items )
	{
		super( label, items );
		this.nUnits = items.size();		
	}
	
	public NetBuffer( String label, Layer layerInput )
	{
		super( label );
		
		// When this is set, initNetwork neither creates nor adds an input layer.
		this.layerInput = layerInput;
		nUnits = layerInput.size();
	}
	
	@Override
	public void initNetwork()
	{
		super.initNetwork();
	
		// Input layer
		if( layerInput == null )
		{
			// An item set, when given, labels the input units; otherwise nUnits plain units are
			// made.
			if( items != null )
			{
				layerInput = new Layer( this, NAME_INPUT_LAYER, items );
			}		
			else
			{  layerInput = new Layer( this, NAME_INPUT_LAYER, nUnits );  }
			
			this.addLayer( layerInput, true );
		}
		
		// Memory layer
		layerMemory = new Layer( this, NAME_MEM_LAYER, nUnits );
		this.addLayer( layerMemory, true );
		// Decay 0 lets Memory hold an item until the New Item clear inhibits it.
		layerMemory.setDecay(0.0);
		
		// New item detection layer
		layerNewItem = new Layer( this, NAME_NEWITEM_LAYER, 1 );
		this.addLayer( layerNewItem, true );
		// Clamping to 1 caps the clear at -10 per Memory unit, however many inputs are active.
		layerNewItem.setActBounds( 0, 1 );
		
		// Projections:
		
		// Sum input into new item layer
		Projection projInputSum = new Projection( this, layerInput, layerNewItem, ProjectionType.ALL_TO_ALL );
		projInputSum.setWtType( WtInitType.UNIFORM, 1.0 );
		projInputSum.connect();
		
		// New item clear past info (clear memory or buffer)
		Projection projNewCLR = new Projection( this, layerNewItem, layerMemory, ProjectionType.ALL_TO_ALL );
		projNewCLR.setWtType( WtInitType.UNIFORM, -10.0 );
		projNewCLR.connect();
		
		// Input to memory
		Projection projInMem = new Projection( this, layerInput, layerMemory, ProjectionType.ONE_TO_ONE );
		projInMem.setWtType( WtInitType.UNIFORM, 1.0 );
		projInMem.connect();
		// The input sum and the clear run without delay, so a delay of 2 lets the inhibition reach
		// Memory before the new item does.
		projInMem.setDelay(2);	// (make sure new item clear works)
	}
}
