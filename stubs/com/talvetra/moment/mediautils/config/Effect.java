// Stand-in for the editing engine's timeline effect type.
package com.talvetra.moment.mediautils.config;

public class Effect {
}
