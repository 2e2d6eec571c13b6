// Stand-in for ftp4j's FTPIllegalReplyException: thrown when the server's reply could not be read.
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
    public FTPIllegalReplyException(String message, Throwable cause) {
        super(message, cause);
    }
}
