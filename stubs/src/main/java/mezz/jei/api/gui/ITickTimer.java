// Stand-in for JEI's ITickTimer: a value counting up to its maximum over a number of ticks.
package mezz.jei.api.gui;

public interface ITickTimer {
	int getValue();
	int getMaxValue();
}
