/*
 * Holds static helpers only; useFabs forwards to FileSizes.isSmallScreen, so that check alone
 * chooses between floating buttons and toolbar actions.
 */
package utils;

import android.content.Context;

import app.util3.FileSizes;

public abstract class Tools {

    /**
     * Phones (small and normal screens) get floating buttons for the photo map's actions; larger
     * screens show them in the toolbar.
     */
    public static boolean useFabs(Context context) {
        return FileSizes.isSmallScreen(context);
    }
}
