/*
 * Package-private class with no fields, constructors or methods declared.
 */
package com.talvetra.foundation.resource;

class ResourceBase {
}
