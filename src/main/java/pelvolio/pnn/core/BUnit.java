/*
 * Recurrent unit that tracks an activity, an output and an integer phase, computing each new value
 * into a temporary field before committing it. A step runs stepActPhase, then stepOut, then
 * update. stepActPhase sums the weighted inputs per phase from incoming connection groups plus
 * external input, takes the strongest sum, adds decayed self activity, bias and optional noise,
 * then clips and transforms the result. stepOut copies activity to output, and update makes all
 * three new values current. The unit also exposes its values by id for recording.
 */
package pelvolio.pnn.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * This class implements bi-phase recurrent <code>Unit</code>.
 * 
 * 
 */
public class BUnit extends LabeledObject implements Serializable, Cloneable, Recordable {
    private static final long serialVersionUID = 3666931027618228700L;
    public static final TransFn defaultTransFn = null;

    public static final String actID = "act";
    public static final String outID = "out";
    public static final String phaseID = "phase";
    public static final String biasID = "bias";
    public static final String markID = "mark";

    /**
     * Current values; only update changes them.
     */
    public double act, out;
    public int phase, mark;
    /**
     * External input is held for ext_in_duration steps on phase ext_in_phase; calcActPhase counts
     * the duration down and then clears the input.
     */
    public double ext_in;
    public int ext_in_phase;
    public int ext_in_duration;
    /**
     * Fraction of activity lost per step: 1.0 carries none over and 0.0 carries all of it.
     */
    public double decay;
    public double bias;
    public double noise_level;
    public CGGroup cggi = null, cggo = null;
    public Layer lay = null;
    public Item item = null;

    // temporary values
    public double act_new;
    public double out_new;
    public int phase_new;
    /**
     * These bound act_new before the transfer function; the constructor sets them to 0 and 5.
     */
    public double act_min, act_max;

    /**
     * Overrides queued by setAct and setPhase; each flag is consumed by the next stepActPhase.
     */
    private double act_extern;
    private int phase_extern;
    private boolean bActExtern = false;
    private boolean bPhaseExtern = false;

    protected List<String> dataIDs;

    public BUnit() {
        this(null, null);
    }

    public BUnit(Layer lay) {
        this(lay, null);
    }

    public BUnit(Layer lay, Item item) {
        this.item = item;
        this.lay = lay;
        this.label = item == null ? null : item.label;
        cggi = new CGGroup();
        cggo = new CGGroup();
        decay = 1.0;
        noise_level = 0.0;
        act_max = 5.0;
        act_min = 0.0;
        reset();

        this.dataIDs = new LinkedList<String>();
        this.dataIDs.addAll(Arrays.asList(actID, outID, phaseID, biasID, markID));
    }

    /**
     * A plain copy would share the connection groups, so the clone gets empty ones while keeping
     * the layer, the item and every value.
     */
    public BUnit clone() {
        BUnit u = null;
        try {
            u = (BUnit) super.clone();
            u.cggi = new CGGroup();
            u.cggo = new CGGroup();
        } catch (CloneNotSupportedException e) {
            assert false; // should not happen;
        }
        return u;
    }

    public void init() {

    }

    /**
     * Clears activity, output and phase, but keeps external input, bias, mark and any pending
     * overrides.
     */
    public void reset() {
        phase_new = 0;
        phase = 0;
        out_new = 0.0;
        out = 0.0;
        act_new = 0.0;
        act = 0.0;
    }

    /**
     * Only stores the input; it takes effect during the next calcActPhase on the given phase.
     */
    public void setExtInput(double in, int phase, int duration) {
        ext_in = in;
        ext_in_phase = phase;
        ext_in_duration = duration;
    }

    public void setAct(double act) {
        bActExtern = true;
        act_extern = act;
    }

    public void setPhase(int phase) {
        bPhaseExtern = true;
        phase_extern = phase;
    }

    public void setActBounds(double min, double max) {
        act_min = min;
        act_max = max;
    }

    public void setDecay(double decay) {
        this.decay = decay;
    }

    public void setNoise(double noise) {
        noise_level = noise;
    }

    public void setBias(double bias) {
        this.bias = bias;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    /**
     * An external activity replaces the computed one and is passed through the layer's transfer
     * function again, but it is not clipped.
     */
    public void stepActPhase() {
        calcActPhase();
        if (bActExtern) {
            act_new = act_extern;
            ApplyTransferFn();
            bActExtern = false;
        }
        if (bPhaseExtern) {
            phase_new = phase_extern;
            bPhaseExtern = false;
        }
    }

    protected void calcActPhase() {
        // One sum per phase, indexed 0 to Param.phaseScale - 1; connections and external input
        // with a phase outside that range are never counted.
        double[] x = new double[Param.phaseScale];
        double maxInput = 0.0;
        int maxPhase = 0;
        // Counts inputs above Param.significant_input across all phases; the phase changes only
        // when exactly one such input exists.
        int nInputCount = 0;

        // calculate weighted inputs
        for (int i = 0; i < Param.phaseScale; i++) {
            // check input from each connection group
            for (ConnGroup g : cggi) {
                for (Connection c : g) {
                    if (c.phase == i) {
                        x[i] += c.out * c.wt;
                        if (c.out * c.wt > Param.significant_input)
                            nInputCount++;
                    }
                }
            }

            // check the external input
            if (ext_in_phase == i) {
                x[i] += ext_in;
                if (ext_in > Param.significant_input)
                    nInputCount++;

                // The duration counts down once per step while its phase is in range. A duration
                // of 3 is applied on three steps; a duration of 0 or less is applied once and then
                // cleared.
                if (ext_in_duration > 0)
                    ext_in_duration--;
                if (ext_in_duration <= 0)
                    ext_in = 0.0;
            }

            // find the dominant input pattern
            if (Math.abs(x[i]) > Math.abs(maxInput)) {
                maxInput = x[i];
                maxPhase = i;
            }
        }

        // calculate our activity
        double self_in = (1.0 - decay) * act;
        // Example: maxInput 2, act 1, decay 0.5 and bias 0.1 give 2 + 0.5 + 0.1 = 2.6 before noise
        // and clipping.
        act_new = maxInput + self_in + bias;

        // add noise if necessary
        if (noise_level != 0.0)
            act_new += Network.rand.nextGaussian() * noise_level;

        // clip the output
        act_new = Math.max(act_min, Math.min(act_max, act_new));

        // apply custom transfer function if necessary
        ApplyTransferFn();

        // phase is determined by a single maxium input
        if (nInputCount == 1)
            phase_new = maxPhase;
        else
            phase_new = phase;
    }

    /**
     * Without a layer, or with a layer that has no function, act_new is left as it is.
     */
    protected void ApplyTransferFn() {
        TransFn fn = null;

        if (lay != null)
            fn = lay.getTransFn();

        if (fn != null)
            act_new = fn.transfer(act_new, this);
    }

    /**
     * The output is the new activity unchanged; there is no separate output function.
     */
    public void stepOut() {
        out_new = act_new;
    }

    /**
     * Commits the values from stepActPhase and stepOut; until then act, phase and out still hold
     * the previous step's values.
     */
    public void update() {
        act = act_new;
        phase = phase_new;
        out = out_new;
    }

    @Override
    public String toString() {
        return new StringBuilder("(Item: ").append(item).append(", act: ").append(act)
                .append(", ph: ").append(phase).append(", out: ").append(out).append(", bias: ")
                .append(bias).append(", mark: ").append(mark).append(")").toString();
    }

    @Override
    public List<String> getDataIDs() {
        return dataIDs;
    }

    @Override
    public Object record(RecordParam param) {
        return getData(param.dataId);
    }

    @Override
    public Object getData(String dataID) {
        // Unknown ids return the string N/A instead of throwing; a null id throws
        // NullPointerException.
        Object val = "N/A";

        if (dataID.equals(actID))
            val = act;
        else if (dataID.equals(outID))
            val = out;
        else if (dataID.equals(phaseID))
            val = phase;
        else if (dataID.equals(biasID))
            val = bias;
        else if (dataID.equals(markID))
            val = mark;

        return val;
    }

    @Override
    public String getRecordLabel() {
        String myLabel = null;

        // Prefers the item's text and falls back to the label field, giving "Unit null" when both
        // are missing.
        if (item != null)
            myLabel = item.toString(); // we'll trust the Item label first
        else
            myLabel = label; // we'll take the Record label

        return String.format("%s %s", "Unit", myLabel);
    }

}
