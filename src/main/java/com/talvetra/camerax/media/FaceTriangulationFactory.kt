/*
 * Supplies new FaceTriangulation objects through one shared instance, which can also be passed
 * anywhere a no-argument function is expected.
 */
package com.talvetra.camerax.media

/**
 * Creates a new [FaceTriangulation].
 */
class FaceTriangulationFactory private constructor() : () -> FaceTriangulation {

  override fun invoke(): FaceTriangulation {
    return this.create()
  }

  fun create(): FaceTriangulation = FaceTriangulation()

  companion object {
    val instance: FaceTriangulationFactory = FaceTriangulationFactory()
  }
}
