/*
 * An activation pattern that draws a fresh random value for every target unit from the given
 * generator. It is filled at construction and redrawn after each presentInput, so each
 * presentation shows the values drawn beforehand.
 */
package pelvolio.pnn.core;

/**
 * This class randomly generate an activation pattern for the target unit group.
 *
 *
 */
public class RandomActPattern extends ActPattern {

    AbstractRandomGenerator rand = null;

    public RandomActPattern(UnitGroup target, AbstractRandomGenerator rand) {
        super(target);
        this.rand = rand;
        refresh();
    }

    public void refresh() {
        // The array is replaced only when it is missing, not a double array, or the wrong length;
        // otherwise it is reused.
        if (pattern == null || !(pattern instanceof double[]) || ((double[])pattern).length != target.size()){
            pattern = new double[target.size()];
        }
        double[] d = (double[]) pattern;
        for (int i = 0; i < d.length; i++) {
            d[i] = rand.getRand();
        }
    }

    @Override
    public void presentInput(int duration) {
        super.presentInput(duration);
        refresh();
    }

}
