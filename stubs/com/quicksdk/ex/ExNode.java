// Stand-in for the channel host program's error-report nodes (not available here): where in the
// channel adapter an error was caught.
package com.quicksdk.ex;

public enum ExNode {
	LOGIN, LOGOUT
}
