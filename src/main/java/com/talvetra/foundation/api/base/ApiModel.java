package com.talvetra.foundation.api.base;

/**
 * Base of the response models that GsonHelper parses for the request classes.
 */
public class ApiModel {
}
