/*
 * AdSourceBase variant that also supplies its name through a ValueProvider.
 */
package ads.provider;

import source.AdSourceBase;
import source.ValueProvider;

public interface NamedAdSource extends AdSourceBase {
    ValueProvider<String> getName();

}
