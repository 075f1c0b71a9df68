package errors;

/**
 * Why a native ad load gave no ad: a code and a message.
 */
public class AdLoadError extends AdError2 {

    public AdLoadError(int code, String message) {
        super(code, message);
    }
}
