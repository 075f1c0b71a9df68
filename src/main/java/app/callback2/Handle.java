/*
 * Declares no members, so implementing it only tags a type as a Handle.
 */
package app.callback2;

public interface Handle {
	
}
