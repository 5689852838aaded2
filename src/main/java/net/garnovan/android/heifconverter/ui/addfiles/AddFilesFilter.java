/*
 * FilenameFilter that rebuilds each candidate File from dir and name and lets the owning
 * AddFilesDialog decide whether it is supported.
 */
package net.garnovan.android.heifconverter.ui.addfiles;

import java.io.File;
import java.io.FilenameFilter;

public final class AddFilesFilter implements FilenameFilter {
	public AddFilesFilter(AddFilesDialog adf) {
		dialog = adf;
	}

	@Override
	public final boolean accept(File dir, String name) {
		return this.dialog.isSupportedFile(new File(dir, name));
	}

	public final AddFilesDialog dialog;
}
