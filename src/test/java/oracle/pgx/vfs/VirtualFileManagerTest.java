package oracle.pgx.vfs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.pgx.common.UserContext;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VirtualFileManagerTest {
  private static final UserContext USER = UserContext.SYSTEM_USER_CONTEXT;
  private final VirtualFileManager vfm = VirtualFileManager.getInstance(true);

  @TempDir
  Path dir;

  private String read(String path) throws IOException {
    try (InputStream in = vfm.getInputStream(path, USER)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private void write(String path, CompressionScheme compression, String text) throws IOException {
    try (OutputStream out = vfm.getOutputStream(path, true, compression, USER)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
  }

  @Test
  void readsAndWritesThroughEachProvider() throws Exception {
    String file = dir.resolve("sub/a.txt").toUri().toString();
    write(file, CompressionScheme.NONE, "on disk");
    assertEquals("on disk", read(file));
    assertEquals("on disk", read(dir.resolve("sub/a.txt").toString()));

    write("ram:///notes/b.txt", CompressionScheme.NONE, "in memory");
    assertEquals("in memory", read("ram:///notes/b.txt"));

    Path zip = dir.resolve("c.zip");
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("inner/c.txt"));
      out.write("zipped".getBytes(StandardCharsets.UTF_8));
    }
    assertEquals("zipped", read("zip:" + zip.toUri() + "!/inner/c.txt"));

    Path tgz = dir.resolve("c.tgz");
    byte[] packed = "packed".getBytes(StandardCharsets.UTF_8);
    try (TarArchiveOutputStream out = new TarArchiveOutputStream(new GZIPOutputStream(Files.newOutputStream(tgz)))) {
      TarArchiveEntry entry = new TarArchiveEntry("inner/c.txt");
      entry.setSize(packed.length);
      out.putArchiveEntry(entry);
      out.write(packed);
      out.closeArchiveEntry();
    }
    assertEquals("packed", read("tgz:" + tgz.toUri() + "!/inner/c.txt"));

    assertTrue(read("classpath:/META-INF/services/oracle.pgx.vfs.VirtualFileProvider")
        .contains("oracle.pgx.vfs.ClasspathVirtualFileProvider"));

    write("tmp:///scratch.txt", CompressionScheme.NONE, "temporary");
    assertEquals("temporary", read("tmp:///scratch.txt"));
    vfm.close();
  }

  @Test
  void gzipIsWrittenAndDetectedFromContent() throws Exception {
    String path = dir.resolve("d.bin").toString();
    write(path, CompressionScheme.GZIP, "squeezed");
    try (InputStream in = vfm.getInputStream(path, true, Collections.emptyMap(), USER)) {
      assertEquals("squeezed", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    try (InputStream in = vfm.getInputStream(path, USER)) {
      assertEquals(0x1f, in.read());
    }
  }

  @Test
  void classpathFallsBackToTheContextClassLoader() throws Exception {
    Files.writeString(dir.resolve("only-here.txt"), "found");
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(dir.resolve("lib.zip")))) {
      out.putNextEntry(new ZipEntry("a/b.json"));
      out.putNextEntry(new ZipEntry("c.txt"));
    }
    Thread thread = Thread.currentThread();
    ClassLoader previous = thread.getContextClassLoader();
    try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, null)) {
      thread.setContextClassLoader(loader);
      assertEquals("found", read("res:/only-here.txt"));
      assertTrue(vfm.resolve("res:/only-here.txt", USER).isFile());
      List<? extends VirtualFile> json = vfm.resolve("res:/lib.zip", USER).listJsonFiles().collect(Collectors.toList());
      assertEquals(1, json.size());
      assertEquals("res:/lib.zip/a/b.json", json.get(0).getPath());
    } finally {
      thread.setContextClassLoader(previous);
    }
    assertThrows(FileNotFoundException.class, () -> read("res:/only-here.txt"));
    assertFalse(vfm.resolve("res:/only-here.txt", USER).isFile());
    assertThrows(IllegalArgumentException.class, () -> vfm.resolve("classpath:relative", USER));
    assertThrows(UnsupportedOperationException.class,
        () -> vfm.getOutputStream("classpath:/x.txt", true, USER));
  }

  @Test
  void schemesAreCheckedBeforeUse() throws Exception {
    IllegalArgumentException network = assertThrows(IllegalArgumentException.class,
        () -> vfm.resolve("https://example.invalid/x", false, USER));
    assertEquals("Loading over the network is not allowed: scheme https", network.getMessage());
    assertThrows(UnsupportedOperationException.class, () -> vfm.resolve("nope://x", USER));
    assertTrue(vfm.isLocalFileSystemPathRequiringWhiteListing("data/x.csv"));
    assertFalse(vfm.isLocalFileSystemPathRequiringWhiteListing("classpath:/x"));
    assertEquals("https", vfm.getRemoteLoadingScheme("https://example.invalid/x"));

    String path = dir.resolve("e.txt").toString();
    write(path, CompressionScheme.NONE, "first");
    assertThrows(IllegalArgumentException.class, () -> vfm.getOutputStream(path, false, USER));
    assertEquals("file://" + dir.resolve("f.txt"),
        vfm.resolve(dir.toUri().toString(), "f.txt", USER));
  }

  @Test
  void httpFilesAreReadWithTheirLastModifiedDate() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/g.txt", exchange -> {
      byte[] body = "served".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Last-Modified", "Sun, 06 Nov 1994 08:49:37 GMT");
      boolean head = "HEAD".equals(exchange.getRequestMethod());
      exchange.sendResponseHeaders(200, head ? -1 : body.length);
      if (!head) {
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    server.start();
    try {
      VirtualFile file = new HttpVirtualFile("http://127.0.0.1:" + server.getAddress().getPort() + "/g.txt");
      assertTrue(file.exists());
      assertEquals(784111777000L, file.getLastModifiedTimestamp());
      try (InputStream in = file.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
        in.transferTo(out);
        assertArrayEquals("served".getBytes(StandardCharsets.UTF_8), out.toByteArray());
      }
    } finally {
      server.stop(0);
    }
  }
}
