/*
 * Singleton with no operations; the holder class creates it on the first getInstance call.
 */
package com.talvetra.foundation.resource;

public class ResourceManager {

	private ResourceManager() {

	}

	private static class Holder {
		public static ResourceManager INSTANCE = new ResourceManager();
	}


	public static ResourceManager getInstance() {
		return Holder.INSTANCE;
	}


}
