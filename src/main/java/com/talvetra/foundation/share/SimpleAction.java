/*
 * Subclass of BaseAction that adds nothing and inherits its no-op reset.
 */
package com.talvetra.foundation.share;

public class SimpleAction extends BaseAction {
}
