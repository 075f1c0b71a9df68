/*
 * Two ways to open a reward ad: the video route or the page route.
 */
package ad.reward;

public enum AdOpenMode {
    MEDIA,
    PAGE;

}
