/*
 * Runs TOCBuilder in a separate JVM inside a temporary folder and checks both what it prints and
 * the tocreference.xml it writes. Each test writes javadoc inputs under html/javadoc with write,
 * launches the tool with run, and then reads the result with toc. run blocks until the child
 * exits, so toc must be called after run.
 */
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TOCBuilderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Every expected TOC starts with this prefix and ends with a closing toc tag that has no
	 * trailing newline.
	 */
	static String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <?NLS TYPE=\"org.eclipse.help.toc\"?> <toc label=\"API Reference\" link_to=\"toc_developer.xml#javadoc\"> \n";

	void write(String name, String text) throws Exception {
		Path file = folder.getRoot().toPath().resolve("html/javadoc/" + name);
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	String run() throws Exception {
		// The child uses the current JVM and classpath so it finds TOCBuilder. Its working
		// directory is the temp root, so ./html/javadoc paths resolve there, and stderr is merged
		// into the captured text.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "TOCBuilder")
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		String printed = new String(process.getInputStream().readAllBytes());
		// The output is read to end of stream before waiting, so the child is not left blocked on
		// a full pipe.
		process.waitFor();
		return printed;
	}

	String toc() throws Exception {
		return Files.readString(folder.getRoot().toPath().resolve("tocreference.xml"));
	}

	@Test
	public void writesTopicForEachPackageAndClass() throws Exception {
		write("package-list", "com.acme\ncom.acme.util\n");
		write("com/acme/package-frame.html", """
				<FONT size="+1" CLASS="FrameTitleFont">
				<A HREF="../../com/acme/package-summary.html" target="classFrame">com.acme</A></FONT>
				<FONT CLASS="FrameItemFont">
				<A HREF="Outer.html" title="class in com.acme" target="classFrame">Outer</A>
				<BR>
				<A HREF="Outer.Inner.html" title="class in com.acme" target="classFrame">Outer.Inner</A>
				<BR>
				</FONT>
				""");
		// This frame has no FONT wrappers, yet Tool is still expected as a topic.
		write("com/acme/util/package-frame.html", """
				<A HREF="../../../com/acme/util/package-summary.html" target="classFrame">com.acme.util</A>
				<A HREF="Tool.html" title="class in com.acme.util" target="classFrame">Tool</A>
				""");
		// One line is printed per package, with the dots replaced by slashes.
		assertEquals("com/acme\ncom/acme/util\n", run());
		assertEquals(header + """
				<topic label="com.acme" href="./html/javadoc/com/acme/package-summary.html">
				<topic label="Outer" href="./html/javadoc/com/acme/Outer.html"/>
				<topic label="Outer.Inner" href="./html/javadoc/com/acme/Outer.Inner.html"/>
				</topic>
				<topic label="com.acme.util" href="./html/javadoc/com/acme/util/package-summary.html">
				<topic label="Tool" href="./html/javadoc/com/acme/util/Tool.html"/>
				</topic>
				</toc>""", toc());
	}

	@Test
	public void writesEmptyTocWithoutPackageList() throws Exception {
		// Without a package-list, the exception is printed, but a TOC holding only the header and
		// closing tag is still written.
		assertEquals("java.io.FileNotFoundException: ./html/javadoc/package-list (No such file or directory)\n", run());
		assertEquals(header + "</toc>", toc());
	}
}
