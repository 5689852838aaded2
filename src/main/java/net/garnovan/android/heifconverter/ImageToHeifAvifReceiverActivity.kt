/*
 * Supplies IMAGE_HEIF, the JPG/PNG to HEIF/AVIF conversion, as conversionType to
 * HeifLaunchActivity. The getter returns the same constant on every read.
 */
package net.garnovan.android.heifconverter

import app.resources2.HeifLaunchActivity
import model.ConvertFunction

/**
 * Has no members of its own but the conversion it asks for; all behaviour comes from HeifLaunchActivity.
 */
class ImageToHeifAvifReceiverActivity: HeifLaunchActivity() {
    override val conversionType: ConvertFunction
        get() = ConvertFunction.IMAGE_HEIF
}
