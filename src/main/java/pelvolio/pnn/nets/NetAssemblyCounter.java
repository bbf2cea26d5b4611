/*
 * Builds a counter as a recurrent cell assembly: an nCX × nCY grid of step units, each randomly
 * marked excitatory or inhibitory. The grid is driven by a "+" input group at weight alpha and a
 * "-" group at -alpha, and is wired all-to-all to itself with weights from WeightGenerator. Each
 * unit gets a random negative bias, redrawn on every init(), and the AssemblyAct cost reports the
 * mean output of the grid.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.AbstractWeightGenerator;
import pelvolio.pnn.core.CostFunc;
import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.TransFnStep;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.UnitGroup;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.LayerInput;

public class NetAssemblyCounter extends Network
{
	public static String NAME_COUNTER_NET = "Counter";
	public static String NAME_INPUT_LAYER = "Input";
	public static String NAME_ASSEMBLY_LAYER = "Assembly";
	
	public static String NAME_ASSEMBLY_ACT = "AssemblyAct";
	
	protected static int MARK_ECELL = 1, MARK_ICELL = 2;			// Units with ECELL mark are excitation units, ICELL inhibitory units
	
	protected int nCX, nCY;							// Dimensions of cortex (width and height)	
	
	protected Layer layerAssembly;					// Cortex layer (a grid of excitatory and inhibitory cells)
	
	protected UnitGroup groupECells;				// Group of E cells
	
	protected double omega = 1.4;						/* Synaptic gain */ 
	/**
	 * Computed once from omega's initial value; changing omega later leaves alpha at 0.35.
	 */
	protected double alpha = 0.25*omega;				/* Forward excitation strength */
	protected double eta = 0.5;						/* E-cell feedback strength */
	protected double icell_ratio = 0.2;				/* Fraction of cells that are inhibitory */
	protected double mu1 = 0.35, mu2 = 1.04;		/* Means of external inhibition (bias) */
	protected double stdev_e = 0.14;				/* Standard deviation of exc bias */
	protected double stdev_i = 0.07;				/* Standard deviation of inh bias */
	
	class WeightGenerator extends AbstractWeightGenerator
	{
		public double getWeight( Projection proj, Unit from, Unit to )
		{
			double wt = 0;
			if( from.mark == MARK_ECELL )	// Excitatory cell
			{
				// For the default 40 × 40 grid this is 1.4 × 1.5 / (1600 × 0.8) ≈ 0.00164; the
				// divisor uses the expected E-cell count, not the actual one.
				wt = omega * (1+eta) / ( proj.from.size() * (1-icell_ratio) ) ;
			}
			if( from.mark == MARK_ICELL )	// Inhibitory cell
			{
				// For 1600 units this is -1.4 × 0.5 / (1600 × 0.2) ≈ -0.00219; a source with
				// neither mark gets 0.
				wt = -omega * eta / ( proj.from.size() * ( icell_ratio ) );
			}
			return wt;
		}
	}
	
	public UnitGroup getGroupECells()		{ return groupECells; }
	
	public NetAssemblyCounter( String label )
	{
		this( label, 40, 40 );
	}
	public NetAssemblyCounter( String label, int nCX, int nCY )
	{
		// No item set yet; initNetwork creates it.
		super( label, null );
		this.nCX = nCX;
		this.nCY = nCY;
	}
	
	@Override
	public void initNetwork()
	{
		super.initNetwork();
		
		items = new ItemSet();
		
		// Input layer: one group for incrementing, another for decrementing
		items.add( new Item( "+" ) );
		LayerInput layerInput = new LayerInput( this, items );
		addLayer( layerInput, true );
		
		// The second input group carries the "-" item that drives projDownMain.
		UnitGroup countDown = layerInput.createGroup();
		Item countDownItem = new Item("-");
		countDown.add( countDownItem );
		items.add( countDownItem );
		
		// Assembly layer
		layerAssembly = new Layer( this, NAME_ASSEMBLY_LAYER, nCX, nCY );
		addLayer( layerAssembly, true );
		layerAssembly.setTransFn( new TransFnStep( 0.0, 0.0, 1.0 ) );
		groupECells = layerAssembly.createGroup();
		
		for( Unit u : layerAssembly.units )
		{
			// Marks are drawn per unit, so the inhibitory fraction only averages icell_ratio and
			// differs with each build.
			if( rand.nextDouble() < icell_ratio )		// Inhibitory cell
				u.setMark( MARK_ICELL );
			else
				u.setMark( MARK_ECELL );
		}
		// Must follow the marking loop, since it collects units by mark.
		groupECells.addByMark( MARK_ECELL );
		
		// Biases depend on marks, so this also has to run after the loop.
		randomBiases();
		
		// Add projections
		Projection projUpMain = new Projection( this, layerInput.getMainGroup(), layerAssembly.units, ProjectionType.ALL_TO_ALL );
		projUpMain.setWtType( WtInitType.UNIFORM, alpha );
		projUpMain.connect();
		
		Projection projDownMain = new Projection( this, countDown, layerAssembly.units, ProjectionType.ALL_TO_ALL );
		projDownMain.setWtType( WtInitType.UNIFORM, -alpha );
		projDownMain.connect();
		
		Projection projMainSelf = new Projection( this, layerAssembly, layerAssembly, ProjectionType.ALL_TO_ALL );
		projMainSelf.setWtType( new WeightGenerator() );
		projMainSelf.connect();
		
		// Add cost functions
		this.addCostFunc( new CostFunc( NAME_ASSEMBLY_ACT, this, false )
		{
			public double getCost()
			{
				double totalAct = 0;
				for( Unit u : layerAssembly.units )
				{
					totalAct += u.out;
				}
				
				// Mean output over all cells; for example, 400 of 1600 units at output 1 give
				// 0.25.
				return totalAct / layerAssembly.units.size();
			}
		} );
	}
	
	@Override
	public void init()
	{
		super.init();
		
		// Only the biases are redrawn on each init; marks and weights stay as built in
		// initNetwork.
		randomBiases();
	}
	
	protected void randomBiases()
	{
		for( Unit u : layerAssembly.units )
		{
			double bias = 0;
			if( u.mark == MARK_ECELL )
			{
				// Each cell picks mu1 or mu2 with equal chance, so the grid holds two bias
				// populations.
				double mu = ( rand.nextInt(2) == 0 ? mu1 : mu2 );
				bias = rand.nextGaussian() * stdev_e + mu;
				// Clipping at 0 keeps every bias at or below zero: an E cell with mu2 = 1.04 and a
				// Gaussian draw of 0.5 gets 1.11, stored as -1.11, while a draw that pushes the
				// sum below 0 gives 0.
				bias = Math.max( 0, bias );
				u.setBias( -bias );
			}
			if( u.mark == MARK_ICELL )
			{
				double mu = ( rand.nextInt(2) == 0 ? mu1 : mu2 );
				bias = rand.nextGaussian() * stdev_i + mu;
				bias = Math.max( 0, bias );
				u.setBias( -bias );
			}
		}
	}
}
