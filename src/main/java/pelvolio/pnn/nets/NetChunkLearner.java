package pelvolio.pnn.nets;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.TransFnStep;
import pelvolio.pnn.core.WtInitType;

// NetChunkLearner combines pre-frontal cortex and basal ganglia networks.
// PFC group II activity is copied into a buffer of graded-bias units, and a PCA network runs on that buffer.

public class NetChunkLearner extends Network
{
	public static final String NAME_CHUNK_NET = "Chunker";
	public static final String NAME_BUFFER_LAYER = "Buffer";
	public static final String NAME_INPUT_LAYER = "PFC-I";	// Main item layer shared by PFC and basal ganglia
	
	protected int nUnits;	// Number of units in main layer
	protected int nBiasGrades = 10;
	
	public Network netPFCBG;	// Pre-frontal cortex and basal ganglia
	public Network netPCA;

	public Layer layerInput, layerBuffer;
	
	public NetChunkLearner( String label, ItemSet items )
	{
		super( label, items );
		nUnits = items.size();
	}
	
	@Override
	public void initNetwork()
	{
		super.initNetwork();
	
		// Create learning network
		
		netPFCBG = new NetPFCBGLoop( "PFC-BG loop", nUnits, nUnits, nUnits );
		netPFCBG.initNetwork();
		this.addSubnetwork( netPFCBG );
		layerInput = netPFCBG.getExportedLayer( NAME_INPUT_LAYER );
		
		// Create buffer layer
		
		layerBuffer = new Layer( this, NAME_BUFFER_LAYER, nUnits, nBiasGrades );
		addLayer( layerBuffer );
		layerBuffer.setTransFn( new TransFnStep( 0, 0, 1 ) );
		// Set biases in the buffer layer
		for( int i = 0; i < nBiasGrades; i++ )
		{
			for( int j = 0; j < nUnits; j++ )
			{
				// Row i has bias -i/nBiasGrades: row 0 gets 0 and row 3 gets -0.3, so higher rows
				// need stronger PFC-II input to switch on.
				layerBuffer.units.get( i * nUnits + j ).setBias( (double)-i / nBiasGrades );
			}
		}
		
		// Project from PFC II to buffer
		Projection projPFC2Buf = new Projection( this, netPFCBG.getExportedLayer( NetPFCBGLoop.NAME_PFC2_LAYER ), layerBuffer, ProjectionType.ONE_TO_COLUMN );
		projPFC2Buf.setWtType( WtInitType.UNIFORM, 1.0 );
		projPFC2Buf.connect();
		
		// Create the PCA network
		
		netPCA = new NetPCA( "PCA", layerBuffer, 10 );
		this.addSubnetwork( netPCA );
		netPCA.initNetwork();
	}

}
