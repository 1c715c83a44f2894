package com.talvetra.foundation.util

/** Sizes in dp as the album lists name them. */
typealias UIUtils = MoliveKit
