package com.talvetra.camerax.gui.fragment

/**
 * The home screen's listener of RecordFragment.
 */
interface RecordFragmentListener : IRecordFragmentListener
