/*
 * Collects the app's colour resource ids under short names, each copied from the R.color field of
 * the same name. The values are resource ids, not colours, so they must be resolved through the
 * resources before anything is painted with them.
 */
package dorvania.wsense.common;

/**
 * Colour resource ids.
 */
public final class ColorIds {
	public static final int emotionalLine = R.color.emotionalLine;
	public static final int intellectualLine = R.color.intellectualLine;
	public static final int legendDefaultColor = R.color.legendDefaultColor;
	public static final int legendFertileColor = R.color.legendFertileColor;
	public static final int legendLastPeriodColor = R.color.legendLastPeriodColor;
	public static final int legendNextPeriodColor = R.color.legendNextPeriodColor;
	public static final int legendOvulationColor = R.color.legendOvulationColor;
	public static final int nextPeriodLine = R.color.nextPeriodLine;
	public static final int ovulationLine = R.color.ovulationLine;
	public static final int physicalLine = R.color.physicalLine;
	public static final int selectedDayLine = R.color.selectedDayLine;
}
