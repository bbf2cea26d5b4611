package pelvolio.pnn.core;

/**
 * A named measure of a network's state. Network.addCostFunc makes the name a record id of the
 * network, whose getData(name) returns getCost().
 */
public abstract class CostFunc
{
	protected String name;
	protected Network net;
	protected boolean flag;	// every caller passes false

	public CostFunc(String name, Network net, boolean flag)
	{
		this.name = name;
		this.net = net;
		this.flag = flag;
	}

	public String getName()
	{
		return name;
	}

	public abstract double getCost();
}
