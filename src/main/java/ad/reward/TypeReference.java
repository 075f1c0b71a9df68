package ad.reward;

import model.AdData;

/**
 * Marker interface with no members, typed by an AdData subtype.
 */
public interface TypeReference<T extends AdData> {

}
