package app.callback2;

/**
 * Declares no members, so implementing it only tags a type as a Marker.
 */
public interface Marker {
	
}
