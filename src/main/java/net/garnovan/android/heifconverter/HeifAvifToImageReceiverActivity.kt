/*
 * Declares an activity whose behavior comes entirely from HeifLaunchActivity, adding no members.
 */
package net.garnovan.android.heifconverter

import app.resources2.HeifLaunchActivity

class HeifAvifToImageReceiverActivity: HeifLaunchActivity()
