/*
 * Builds an XML table of contents for Javadoc output. scanPackages reads the package list into two
 * static lists, and buildtoc then writes one topic per package, with a nested topic for each
 * linked class in that package's frame page. main runs them in that order, since buildtoc only
 * walks what scanPackages has stored.
 */
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class TOCBuilder {
	/**
	 * Parallel to paths: entry i of each describes the same package.
	 */
	static ArrayList packages = new ArrayList();
	static ArrayList paths = new ArrayList();
	static String filename = "package-frame.html";
	static File tocfile = new File("./tocreference.xml");
	static String openTopic = "<topic label=\"";
	static String closeLabel = "\" href=\"";
	static String closeHref = "\"/>";
	static String closeTopic = "</topic>";
	static String closeToc = "</toc>";
	static String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <?NLS TYPE=\"org.eclipse.help.toc\"?> <toc label=\"API Reference\" link_to=\"toc_developer.xml#javadoc\"> ";

	public static void scanPackages() {
		try {
			RandomAccessFile packList = new RandomAccessFile("./html/javadoc/package-list", "r");
			long endOfFile = packList.length();
			long currentPos = 0;
			// Stops once the file pointer reaches the file length, so readLine is never called
			// past the last line.
			while (currentPos < endOfFile) {
				String packageName = packList.readLine();
				packages.add(packageName);
				// For example, com.foo.bar becomes com/foo/bar.
				String path = packageName.replace(".", "/");
				paths.add("./html/javadoc/" + path + "/");
				System.out.println(path);
				currentPos = packList.getFilePointer();
			}
		} catch (Exception e) {
			System.out.println(e.toString());

		}
	}

	public static void buildtoc() {
		try {
			PrintWriter tocfileWriter = new PrintWriter(tocfile);
			tocfileWriter.println(header);
			for (int i = 0; i < packages.size(); i++) {
				String packageName = (String) packages.get(i);
				String packagePath = (String) paths.get(i);
				// The package topic is left open with a bare closing bracket so that class topics
				// nest inside it until closeTopic.
				tocfileWriter.println(openTopic + packageName + closeLabel + packagePath + "package-summary.html\">");
				RandomAccessFile packageFileReader = new RandomAccessFile(packagePath + filename, "rw");
				LineNumberReader reader = new LineNumberReader(new FileReader(packagePath + filename));
				String packageLine;
				boolean foundFirst = false;
				while ((packageLine = reader.readLine()) != null) {
					if (packageLine.startsWith("<A HREF=")) {
						if (foundFirst == false) {
							foundFirst = true;
							continue; // skip the first link, it is not a class
						}
						// Index 9 skips the eight characters of the prefix plus the opening quote,
						// so a line starting with <A HREF="Foo.html" yields Foo.
						String classname = packageLine.substring(9, packageLine.indexOf(".html"));
						String classfile = packagePath + classname + ".html";
						tocfileWriter.println(openTopic + classname + closeLabel + classfile + closeHref);
					}
				}
				tocfileWriter.println(closeTopic);
				packageFileReader.close();
			}
			// Written after all package topics so the root element closes last.
			tocfileWriter.append(closeToc);
			tocfileWriter.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public static void main(String[] args) {
		scanPackages();
		buildtoc();
	}
}
