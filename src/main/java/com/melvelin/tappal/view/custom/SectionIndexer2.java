/*
 * Adds two callbacks to SectionIndexer: one for the letter hint and one for the target list
 * position.
 */
package com.melvelin.tappal.view.custom;

import android.widget.SectionIndexer;

/**
 * SectionIndexer that SideBar also tells which letter is touched and where the list should go.
 */
public interface SectionIndexer2 extends SectionIndexer {
	/**
	 * The touched section's letter, or "" when the touch ends.
	 */
	void showSectionHint(String hint);

	void setPosition(int position);
}
