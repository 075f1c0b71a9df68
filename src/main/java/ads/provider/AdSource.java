/*
 * Marker interface that extends AdSourceBase and adds no members.
 */
package ads.provider;

import source.AdSourceBase;

public interface AdSource extends AdSourceBase {

}
