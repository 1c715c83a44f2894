/*
 * Outputs, per RGB channel, the squared and amplified difference between input 0 and input 1 at
 * the same coordinate, capped at 1, with alpha fixed at 1.
 */
package com.talvetra.camerax.media.filter.skin

import project.android.imageprocessing.filter.MultiInputFilter

class HighContrastFilter : MultiInputFilter(2) {

	override fun getFragmentShader(): String {
		// Scaling by 7.07 and then squaring multiplies the squared difference by about 50. A
		// difference of 0.1 gives 0.707, which squares to 0.5. A difference of 0.15 or more
		// reaches the cap of 1.
		return "precision highp float;\n" +
				"varying highp vec2 textureCoordinate;\n" +
				"// uniform sampler2D inputImageTexture; \n" +
				"uniform sampler2D inputImageTexture0; //原图\n" +
				"uniform sampler2D inputImageTexture1; // 模糊的缩略图\n" +
				" \n" +
				" void main() \n" +
				"{ \n" +
				"\tlowp vec3 iColor = texture2D(inputImageTexture0, textureCoordinate).rgb;\n" +
				"\tlowp vec3 meanColor = texture2D(inputImageTexture1, textureCoordinate).rgb;\n" +
				"\thighp vec3 diffColor = (iColor - meanColor) * 7.07;\n" +
				"\tdiffColor = min(diffColor * diffColor, 1.0);\n" +
				"    gl_FragColor = vec4(diffColor, 1.0);\n" +
				"}"
	}
}
