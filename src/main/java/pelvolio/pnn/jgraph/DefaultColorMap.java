/*
 * Maps a value and phase to a color: the phase picks a hue from a fixed eight-color list, and the
 * value, scaled into the min-max range, sets the brightness.
 */
package pelvolio.pnn.jgraph;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

public class DefaultColorMap extends AbstractColorMap
{
	protected List<Color> phaseHue = getDefaultPhaseHue();
	protected float scaleMin = 0;// state min
	protected float scaleMax = 1;// state max

	protected List<Color> getDefaultPhaseHue()
	{
		Color[] hueArray = new Color[] { Color.yellow, Color.green, Color.red, Color.pink, Color.orange, Color.cyan, Color.magenta, Color.white };
		return Arrays.asList(hueArray);
	}

	@Override
	public Color getColor(double val, int phase)
	{

		// Phases of eight or more reuse the last hue, white.
		int colorIndex = phase < phaseHue.size() ? phase : phaseHue.size() - 1;
		Color phase_color = phaseHue.get(colorIndex);

		float[] hsb = new float[3];
		Color.RGBtoHSB(phase_color.getRed(), phase_color.getGreen(), phase_color.getBlue(), hsb);

		// For example, val 0.25 in range 0..1 gives brightness 0.25, and values outside the range
		// clamp to 0 or 1.
		float bright = ((float) val - scaleMin) / (scaleMax - scaleMin);
		bright = Math.min(1, Math.max(0, bright));

		return Color.getHSBColor(hsb[0], hsb[1], bright);
	}

	public double getScaleMin()
	{
		return scaleMin;
	}

	public void setScaleMin(float scaleMin)
	{
		this.scaleMin = scaleMin;
	}

	public double getScaleMax()
	{
		return scaleMax;
	}

	public void setScaleMax(float scaleMax)
	{
		this.scaleMax = scaleMax;
	}
}
