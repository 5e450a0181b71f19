package com.sun.image.codec.jpeg;

/**
 * STAND-IN for the JPEG codec that was removed from the JDK: the encoding quality.
 */
public class JPEGEncodeParam {
	float quality = 0.75f;

	/**
	 * quality 0..1; values outside are clamped to that range
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = Math.max(0f, Math.min(1f, quality));
	}
}
