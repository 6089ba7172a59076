// Stand-in for AndEngine (org.andengine.entity.text.exception.OutOfCharactersException), written for this project.
package org.andengine.entity.text.exception;

/** Thrown when a Text is given more characters than its capacity. */
public class OutOfCharactersException extends RuntimeException {
	public OutOfCharactersException(final String pMessage) {
		super(pMessage);
	}
}
