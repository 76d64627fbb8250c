package com.obveria.server;

import java.util.Map;

/**
 * One action of the backend stand-in, registered under its action key by an {@link Area}. It reads the
 * request's decoded parameters and returns the answer's obj (a {@link Reply} to give a message too), or
 * throws {@link Fail} for a non-200 answer.
 */
public interface Action {

	Object handle(Map<String, String> params) throws Fail;

	/** A 200 answer with its own message; a plain return value gets the message "操作成功". */
	final class Reply {
		final String message;
		final Object obj;

		public Reply(String message, Object obj) {
			this.message = message;
			this.obj = obj;
		}
	}

	/** A non-200 answer: code 400 with this message. */
	class Fail extends Exception {
		public Fail(String message) {
			super(message);
		}
	}
}
