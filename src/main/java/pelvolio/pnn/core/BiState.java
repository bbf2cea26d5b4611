/*
 * Two-state processor backed by one unit in its own layer, which the constructor adds to the given
 * network. Turning it on or off sets the flag and calls setAct on the unit with 1 or 0, and reset
 * restores the default state. When it is controllable, host actions named from the label with .ON
 * and .OFF suffixes switch it through their handlers.
 */
package pelvolio.pnn.core;

public class BiState extends Processor {
    private Network model = null;
    private Action ON = null;
    private Action OFF = null;
    protected boolean state = false;
    protected boolean defaultState = false;

    protected Unit unit = null;

    public BiState(Network model, String gate_id, boolean controllable) {
        super(gate_id);
        this.model = model;
        ProcessorHost host = ProcessorHost.getInstance();

        unit = new Unit();
        unit.decay = 0.0;
        layer = new ProcessorLayer(this.model, gate_id);
        layer.addUnit(unit);
        model.addLayer(layer);

        // Without control, the state changes only through setState and reset.
        if (controllable) {
            ON = host.registerAction(getOnName());
            OFF = host.registerAction(getOffName());
            ON.addHandler(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onSetOn();
                }
            });
            OFF.addHandler(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onSetOff();
                }
            });
        }
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean on) {
        if (on)
            onSetOn();
        else
            onSetOff();
    }

    public boolean getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(boolean defaultState) {
        this.defaultState = defaultState;
    }

    public String getOnName() {
        // String.valueOf turns a null label into "null", giving null.ON rather than throwing.
        return new StringBuilder(String.valueOf(label)).append(".ON").toString();
    }

    public String getOffName() {
        return new StringBuilder(String.valueOf(label)).append(".OFF").toString();
    }

    /**
     * Both actions are null when the processor was constructed as not controllable.
     */
    public Action getOnAct() {
        return ON;
    }

    public Action getOffAct() {
        return OFF;
    }

    public void onSetOn() {
        state = true;
        unit.setAct(1.0);
    }

    public void onSetOff() {
        state = false;
        unit.setAct(0.0);
    }

    public Unit getUnit() {
        return unit;
    }

    @Override
    public void reset() {
        // The processor reset runs first, then the default state is reapplied directly, so the ON
        // and OFF actions are not fired.
        super.reset();
        if (defaultState)
            onSetOn();
        else
            onSetOff();
    }

    @Override
    public void step() {
        super.step();
    }

}
