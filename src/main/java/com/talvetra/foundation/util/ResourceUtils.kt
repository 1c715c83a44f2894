package com.talvetra.foundation.util

/** The app's resources as the record screen's labels name them. */
typealias ResourceUtils = MoliveKit
