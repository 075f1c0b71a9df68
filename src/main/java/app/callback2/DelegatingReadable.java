/*
 * A Readable that answers isReady by asking a replaceable delegate.
 */
package app.callback2;

import model.AdData;

public class DelegatingReadable<Model extends AdData> implements Readable<Model> {
	
	public Readable<Model> delegate;

	@Override
	public boolean isReady() {
		final Readable<Model> m;
		// The delegate is read once into a local, so the null check and the call use the same
		// object even if the field is reassigned in between. A null delegate yields false.
		return ((m = delegate) != null) && m.isReady();
	}
}
