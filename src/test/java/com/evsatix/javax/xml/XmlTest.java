/*
 * Tests XMLDiff, run as its own program, which aligns a translation file with a source file, and
 * the JDOM_HC lookups. The lookups take comma-separated element paths or slash paths with an index
 * such as b[2]. Each lookup returns null when a path matches nothing, is malformed, or points at
 * an attribute. The XMLDiff test runs a child JVM in a temporary working folder and compares the
 * file it writes.
 */
package com.evsatix.javax.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom2.Attribute;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * XMLDiff and JDOM_HC.
 */
class XmlTest {

	@Test
	void xmlDiffAlignsTheTargetToTheSource(@TempDir File dir) throws Exception {
		Path i18n = Files.createDirectories(dir.toPath().resolve("res/i18n"));
		Files.writeString(i18n.resolve("i18n_en.xml"),
				"<i18n><a id=\"x\" sc=\"s\" other=\"o\"><label>A</label></a><b id=\"y\"><tt>B</tt></b></i18n>");
		Files.writeString(i18n.resolve("i18n_fr.xml"),
				"<i18n><a id=\"x\" old=\"1\" old2=\"2\" old3=\"3\"><label>Le A</label></a><z/><q/><w/></i18n>");
		// A child JVM with the same class path runs XMLDiff with dir as its working folder. Output
		// goes to out.log, and exit code 0 is required.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), XMLDiff.class.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
		assertEquals(0, process.waitFor());

		Element root = new SAXBuilder().build(i18n.resolve("i18n_target_sync.xml").toFile()).getRootElement();
		// The target keeps its own text ("Le A") and drops the attributes the source lacks, along
		// with the elements z, q and w. It takes sc's value from the source but gets other as
		// empty, and gains b with an empty tt.
		assertEquals("<i18n><a id=\"x\" other=\"\" sc=\"s\"><label>Le A</label></a><b id=\"y\"><tt /></b></i18n>",
				new XMLOutputter().outputString(root));
	}

	private static Element doc() throws Exception {
		return new SAXBuilder().build(new StringReader("<r><a><b id=\"1\" name=\"O'Neil\">one</b><b id=\"2\" lang=\"en\">two</b>"
				+ "<c x=\"1\"/></a></r>")).getRootElement();
	}

	@Test
	void elementsByPath() throws Exception {
		Element root = doc();
		// A comma path returns the first b, while the slash path with the 1-based index [2]
		// returns the second.
		assertEquals("one", JDOM_HC.getSubelement(root, "a,b").getText());
		assertEquals("two", JDOM_HC.getSubelementNew(root, "a/b[2]").getText());
		assertEquals("one", JDOM_HC.getSubelementOld(root, "a,b").getText());
		assertNull(JDOM_HC.getSubelementOld(null, "a"));
		// A path ending in an attribute gives null, and so does the malformed "[[", instead of
		// throwing.
		assertNull(JDOM_HC.getSubelementNew(root, "a/c/@x"));
		assertNull(JDOM_HC.getSubelementNew(root, "a/[["));
		assertNull(JDOM_HC.getSubelement(root, "a,missing"));

		assertEquals("1", JDOM_HC.getAttribute(root, "a,c", "x").getValue());
		// setAttributValue takes a slash path, while getAttribute above takes a comma path.
		JDOM_HC.setAttributValue(root, "a/c", "x", "9");
		assertEquals("9", root.getChild("a").getChild("c").getAttributeValue("x"));
		// a path that finds no element has no attribute to read or set
		assertNull(JDOM_HC.getAttribute(root, "a,missing", "x"));
		JDOM_HC.setAttributValue(root, "a/missing", "x", "9");
		// Setting through a path that matches nothing creates no element.
		assertNull(root.getChild("a").getChild("missing"));
	}

	@Test
	void elementsByAttributeValue() throws Exception {
		Element root = doc();
		// The value holds an apostrophe, and the match still works with both path styles.
		assertEquals("one", JDOM_HC.getSubelementByAttributeValue(root, "a,b", new Attribute("name", "O'Neil")).getText());
		assertEquals("two", JDOM_HC.getSubelementByAttributeValue(root, "a/b", new Attribute("lang", "en")).getText());
		assertNull(JDOM_HC.getSubelementByAttributeValue(root, "a,b", new Attribute("id", "3")));

		assertEquals("two", JDOM_HC.getSubelementByAttributeValueOld(root, "a,b", new Attribute("id", "2")).getText());
		// The Old variant returns the element instance held by the document itself.
		assertSame(root.getChild("a").getChildren("b").get(0),
				JDOM_HC.getSubelementByAttributeValueOld(root, "a,b", new Attribute("name", "O'Neil")));
		assertNull(JDOM_HC.getSubelementByAttributeValueOld(root, "a,b", new Attribute("id", "3")));
		// c has no id attribute, so nothing matches.
		assertNull(JDOM_HC.getSubelementByAttributeValueOld(root, "a,c", new Attribute("id", "1")));
	}
}
