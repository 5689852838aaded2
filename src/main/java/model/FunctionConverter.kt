/*
 * Both directions go through ConvertFunction.code: IMAGE_HEIF gives 2L, 2 gives IMAGE_HEIF, and
 * unknown integers give HEIF_IMAGE.
 */
package model

/** Turns a [ConvertFunction] into the integer of the `function` column and back. */
class FunctionConverter {
    fun fromFunction(function: ConvertFunction): Long = function.code.toLong()

    fun toFunction(value: Int): ConvertFunction = ConvertFunction.fromCode(value)
}
