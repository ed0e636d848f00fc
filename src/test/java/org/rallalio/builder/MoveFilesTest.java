/*
 * Tests MoveFiles by starting it in a separate JVM whose working directory is a temporary folder,
 * then checking its printed messages and the files it leaves behind. The helpers resolve paths
 * against that folder and write or read text files there. One test covers copying from the
 * Rails/rainbow tree into MakeJar, and the other covers the undo argument in two letter cases.
 */
package org.rallalio.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MoveFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String... args) throws Exception {
		// Uses the running JVM's java binary and classpath so the child process can load
		// MoveFiles.
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), MoveFiles.class.getName()));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps a full pipe from blocking the child; stderr is
		// merged in.
		String out = new String(p.getInputStream().readAllBytes());
		// Every run, even the failing copy, must exit with status 0.
		assertEquals(0, p.waitFor());
		return out;
	}

	private File file(String path) {
		return new File(tmp.getRoot(), path);
	}

	private void write(String path, String text) throws Exception {
		file(path).getParentFile().mkdirs();
		Files.writeString(file(path).toPath(), text);
	}

	private String read(String path) throws Exception {
		return Files.readString(file(path).toPath());
	}

	@Test
	public void copyMergesRainbowSourceIntoMakeJar() throws Exception {
		// With no source tree, the copy failure is reported and nothing is created.
		assertTrue(run().startsWith("[MOVEFILES] Could not copy src: "));
		assertEquals(0, tmp.getRoot().list().length);
		write("Rails/rainbow/src/main/java/org/projectrainbow/a/A.java", "a");
		write("Rails/rainbow/src/main/java/joebkt/B.java", "b");
		// The existing "old" content must be overwritten, as the check on B.java below shows.
		write("MakeJar/src/main/java/joebkt/B.java", "old");
		write("MakeJar/src/Keep.txt", "k");
		String out = run();
		assertTrue(out, out.contains("[MOVEFILES] Copyed A.java") && out.contains("[MOVEFILES] Copyed B.java"));
		assertEquals("a", read("MakeJar/src/main/java/org/projectrainbow/a/A.java"));
		assertEquals("b", read("MakeJar/src/main/java/joebkt/B.java"));
		// Files outside the copied package folders survive.
		assertEquals("k", read("MakeJar/src/Keep.txt"));
	}

	@Test
	public void undoInAnyCaseEmptiesCopiedFolders() throws Exception {
		// Undo on an empty folder still reports success.
		assertEquals("[MOVEFILES] Deleated temp files.\n", run("undo"));
		for(String arg : new String[] {"undo", "UnDo"}) {
			write("MakeJar/src/main/java/org/projectrainbow/a/A.java", "a");
			write("MakeJar/src/main/java/joebkt/B.java", "b");
			write("MakeJar/src/Keep.txt", "k");
			assertEquals("[MOVEFILES] Deleated temp files.\n", run(arg));
			// The package folders remain, but they are emptied.
			assertEquals(0, file("MakeJar/src/main/java/org/projectrainbow").list().length);
			assertEquals(0, file("MakeJar/src/main/java/joebkt").list().length);
			assertEquals("k", read("MakeJar/src/Keep.txt"));
		}
	}
}
