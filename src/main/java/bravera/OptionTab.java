package bravera;

/**
 * A tab of the options dialog. Its widgets change nothing until apply() is called by OK.
 */
public interface OptionTab {
	/**
	 * Writes the tab's values to what it edits.
	 */
	public void apply();
}
