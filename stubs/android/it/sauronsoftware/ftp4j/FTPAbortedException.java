// Stand-in for ftp4j's FTPAbortedException: thrown when a data transfer was aborted.
package it.sauronsoftware.ftp4j;

public class FTPAbortedException extends Exception {
    public FTPAbortedException(String message, Throwable cause) {
        super(message, cause);
    }
}
