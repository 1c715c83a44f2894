package com.talvetra.camerax.gui.view

/**
 * Where the beauty panels stand. currentState is the grade: FIRST_GRADE is the style list
 * (main/default state), SECOND_GRADE the fine-tuning detail (edit state, and styleState, where the
 * home panel's tabs are chosen). currentMode is the photo-edit panel's name for the same grade
 * (STYLE_MODE the style list, BEAUTY_MODE the tuning), and currentTab tells which bottom tab is
 * open.
 */
object StyleTabState {
    const val FIRST_GRADE = 0
    const val SECOND_GRADE = 1

    const val mainState = FIRST_GRADE
    /** The fine-tuning grade, where the home panel's tabs (shape, makeup, filter) are shown and chosen. */
    const val styleState = SECOND_GRADE
    const val defaultState = FIRST_GRADE
    const val editState = SECOND_GRADE

    const val STYLE_MODE = 0
    const val BEAUTY_MODE = 1

    const val styleTab = 0

    var currentState = defaultState
    var currentMode: Int
        get() = currentState
        set(mode) { currentState = mode }
    var currentTab = styleTab

    fun getState(): Int = currentState

    fun setState(state: Int) {
        currentState = state
    }

    /** The home beauty panel's mode is its grade: the style list, or fine-tuning. */
    fun currentMode(): Int = currentState

    fun styleMode(): Int = STYLE_MODE

    fun fineTuningMode(): Int = BEAUTY_MODE
}
