/*
 * Tests FileDownload against a local HTTP server that serves one fixed 16-byte body at /file.bin.
 * Before each test the server is bound to loopback on a free port, and base holds its URL; after
 * each test it is stopped. The tests check three things: download creates missing folders and
 * writes the body, a path the server lacks makes download return false and leaves no file, and
 * downLoad returns exactly n bytes, zero-filled past the body, or null on failure.
 */
package com.galmetra.android.mc.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {
    /**
     * The tests compare results with these sixteen ASCII bytes byte for byte, so the 4-byte and
     * 20-byte reads have exact expected values.
     */
    private static final byte[] BODY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for base; a backlog of 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, so any other path, such as /missing.bin, gets the server's
        // 404 response.
        server.createContext("/file.bin", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the listener at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadWritesFileIntoNewFolderAndBadUrlDeletesIt() throws Exception {
        // Folders a and b do not exist yet, so a true result also means download created them.
        File target = new File(tmp.getRoot(), "a/b/file.bin");
        assertTrue(FileDownload.download(base + "/file.bin", target.getPath()));
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));

        // The same target already holds a good file here, so this also checks that a failed
        // download removes it.
        assertFalse(FileDownload.download(base + "/missing.bin", target.getPath()));
        assertFalse(target.exists());
    }

    @Test
    public void downLoadReadsFirstBytesZeroFillsPastTheEndAndFailsWithNull() {
        assertArrayEquals("0123".getBytes(StandardCharsets.US_ASCII), FileDownload.downLoad(base + "/file.bin", 4));
        // The body has 16 bytes and 20 are asked for, so bytes 0 to 15 must equal BODY and bytes
        // 16 to 19 must stay zero, as in expected.
        byte[] longer = FileDownload.downLoad(base + "/file.bin", 20);
        byte[] expected = new byte[20];
        System.arraycopy(BODY, 0, expected, 0, BODY.length);
        assertArrayEquals(expected, longer);
        assertNull(FileDownload.downLoad(base + "/missing.bin", 4));
    }
}
