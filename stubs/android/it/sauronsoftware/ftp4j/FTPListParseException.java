// Stand-in for ftp4j's FTPListParseException: thrown when a directory listing could not be parsed.
package it.sauronsoftware.ftp4j;

public class FTPListParseException extends Exception {
    public FTPListParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
