package bravera;

/**
 * Thrown when a data structure is incomplete and can't be written to a PSDL file.
 */
public class PSDLWriteException extends Exception {
    protected String message;

    public PSDLWriteException(String message) {
	this.message = message;
    }

    public void setMessage(String message) {
	this.message = message;
    }

    public String getMessage() {
	return message;
    }
}
