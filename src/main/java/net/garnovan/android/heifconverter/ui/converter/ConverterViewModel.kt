package net.garnovan.android.heifconverter.ui.converter

import androidx.lifecycle.ViewModel

/** The queue screen's view model; the screen keeps no state in it. */
class ConverterViewModel : ViewModel()
