// Stand-in for the editing engine's error report type a state listener is given.
package com.talvetra.moment.callback;

public class ErrorInfo {
}
