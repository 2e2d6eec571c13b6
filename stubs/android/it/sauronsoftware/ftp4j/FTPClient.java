// Stand-in for ftp4j's FTPClient: the calls CrashReporter makes, handed on to Apache commons-net's
// FTPClient (passive mode, binary uploads); failure replies become ftp4j's exceptions.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.parser.ParserInitializationException;
import org.apache.commons.net.io.CopyStreamException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FTPClient {
    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

    /** A commons-net call that answers whether the server accepted it. */
    private interface Command {
        boolean run() throws IOException;
    }

    /**
     * Returns nothing, unlike ftp4j's connect, which returns the server's welcome message lines.
     */
    public void connect(String host, int port) throws IOException, FTPIllegalReplyException, FTPException {
        run(() -> {
            client.connect(host, port);
            return FTPReply.isPositiveCompletion(client.getReplyCode());
        });
        client.enterLocalPassiveMode();
    }

    public void login(String user, String password) throws IOException, FTPIllegalReplyException, FTPException {
        run(() -> client.login(user, password));
    }

    public void changeDirectory(String path) throws IOException, FTPIllegalReplyException, FTPException {
        run(() -> client.changeWorkingDirectory(path));
    }

    public void createDirectory(String name) throws IOException, FTPIllegalReplyException, FTPException {
        run(() -> client.makeDirectory(name));
    }

    public FTPFile[] list() throws IOException, FTPIllegalReplyException, FTPException,
            FTPDataTransferException, FTPAbortedException, FTPListParseException {
        org.apache.commons.net.ftp.FTPFile[] entries;
        try {
            entries = client.listFiles();
        } catch (MalformedServerReplyException e) {
            throw new FTPIllegalReplyException(e.getMessage(), e);
        } catch (ParserInitializationException e) {
            throw new FTPListParseException(e.getMessage(), e);
        }
        check(FTPReply.isPositiveCompletion(client.getReplyCode()));
        FTPFile[] files = new FTPFile[entries.length];
        for (int i = 0; i < files.length; i++) {
            org.apache.commons.net.ftp.FTPFile entry = entries[i];
            int type = entry.isDirectory() ? FTPFile.TYPE_DIRECTORY
                    : entry.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE;
            files[i] = new FTPFile(entry.getName(), type);
        }
        return files;
    }

    /** Uploads the file under its own name into the current directory. */
    public void upload(File file) throws IOException, FTPIllegalReplyException, FTPException,
            FTPDataTransferException, FTPAbortedException {
        // FTPAbortedException is never thrown here; ftp4j throws it when abortCurrentDataTransfer
        // stops a transfer.
        try (InputStream in = new FileInputStream(file)) {
            // Always binary, where ftp4j by default picks textual or binary transfer by file
            // extension.
            run(() -> client.setFileType(FTP.BINARY_FILE_TYPE) && client.storeFile(file.getName(), in));
        } catch (CopyStreamException e) {
            throw new FTPDataTransferException(e.getMessage(), e);
        }
    }

    public void logout() throws IOException, FTPIllegalReplyException, FTPException {
        run(client::logout);
    }

    /** Closes the connection; the QUIT command goes with logout() in commons-net. */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        // sendQuitCommand is ignored; ftp4j sends QUIT before closing when it is true.
        client.disconnect();
    }

    /** Runs the command; a malformed reply becomes an FTPIllegalReplyException. */
    private void run(Command command) throws IOException, FTPIllegalReplyException, FTPException {
        try {
            check(command.run());
        } catch (MalformedServerReplyException e) {
            throw new FTPIllegalReplyException(e.getMessage(), e);
        }
    }

    /** A refused command becomes an FTPException carrying the server's reply. */
    private void check(boolean ok) throws FTPException {
        if (!ok) {
            throw new FTPException(client.getReplyString());
        }
    }
}
