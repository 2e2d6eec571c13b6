// Stand-in for ftp4j's FTPDataTransferException: thrown when a data transfer (listing or upload) failed.
package it.sauronsoftware.ftp4j;

public class FTPDataTransferException extends Exception {
    public FTPDataTransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
