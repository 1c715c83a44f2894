/*
 * Builds the full URL for a path listed in ApiPaths: host from the camerax.api.host system
 * property (or its default), then "/camera", then the path. Unlisted paths yield "", which ApiTask
 * treats as an empty URL.
 */
package com.talvetra.foundation.api.base;

public class ApiUrls {
  public static String buildUrl(String url) {
    if (!ApiPaths.getKnownPaths().contains(url))
      return "";
    return new StringBuffer().append(System.getProperty("camerax.api.host", "https://api.example")).append("/camera").append(url).toString();
  }
}
