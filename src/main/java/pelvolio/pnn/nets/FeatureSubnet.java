package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.SignalProcessor;
import pelvolio.pnn.core.UnitGroup;

/**
 * Base class for feature subnets. groupID must be assigned before initNetwork, because subclasses
 * use it to pick their group in netDR layers.
 */
public abstract class FeatureSubnet extends Network
{
	public NetDivReconvBind netDR;
	
	public Layer layerInFeature;	// Input layer for the feature being extracted
	public Layer layerOutFeature;	// Output layer for specific feature (e.g. predict what's next)
	
	public int groupID;				// ID of the group in the Div/Reconv network
	
	public FeatureSubnet( String label, NetDivReconvBind netDRBind )
	{
		super( label );
		
		netDR = netDRBind;
	}
	
	public abstract int getSize();
	
	public UnitGroup getInGroup()	{ return layerInFeature.units; }
	public UnitGroup getOutGroup()	{ return layerOutFeature.units; }
	
	/**
	 * Returns null when a feature has no main program.
	 */
	public SignalProcessor getMainProgram()	{ return null; }
	
}
