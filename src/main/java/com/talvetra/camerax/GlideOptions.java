package com.talvetra.camerax;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, which GlideRequests keeps as its default options, as Glide's
 * annotation processor would generate it.
 */
public final class GlideOptions extends RequestOptions {
}
