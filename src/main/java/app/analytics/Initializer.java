/*
 * Abstract setup step: subclasses take an Application and return a boolean.
 */
package app.analytics;

import android.app.Application;

public abstract class Initializer {
	public abstract boolean init(final Application ctx);

	// default constructor.
	public Initializer() {

	}

}
