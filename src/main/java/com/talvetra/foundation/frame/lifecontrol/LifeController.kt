package com.talvetra.foundation.frame.lifecontrol

/** Marks a view field whose surface lives only as long as its screen (a LifeControlTextureView). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class LifeController
