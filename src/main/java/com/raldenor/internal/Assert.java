/*
 * Throws IllegalArgumentException with the given message when the condition is false.
 */
package com.raldenor.internal;

public class Assert {

	public static void isTrue(boolean condition, String message) {
		if (!condition)
			throw new IllegalArgumentException(message);
	}

}
