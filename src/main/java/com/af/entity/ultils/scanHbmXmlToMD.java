/*
 * Walks a folder tree for files ending in .hbm.xml and parses each one with a single shared DOM
 * builder. parse turns the first class element of each file into an XMLProperties, and the
 * non-null Markdown chunks those objects build are joined into one UTF-8 file. Files are handled
 * in sorted path order. Each path is made relative to the given folder, so its first segment
 * serves as the module name. parse also fills the static allTableNameCommentMapping with each
 * commented table's text, keyed by module and file name; nothing here clears it, so entries build
 * up across calls in one JVM.
 */
package com.af.entity.ultils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Scans a folder for HBM files and writes their tables as one Markdown document.
 */
public class scanHbmXmlToMD {
    /**
     * 模块名 -> (HBM文件名 -> 表名备注)
     */
    static Map<String, Map<String, String>> allTableNameCommentMapping = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // With fewer than two arguments the usage is printed and the process exits with status 1;
        // arguments beyond the second are ignored.
        if (args.length < 2) {
            System.err.println("usage: scanHbmXmlToMD <folder> <markdown file>");
            System.exit(1);
        }
        Path root = Paths.get(args[0]);
        List<Path> hbmFiles;
        try (Stream<Path> paths = Files.walk(root)) {
            // Files.walk also yields the root and directories, so only regular files pass; sorting
            // fixes the section order, e.g. Log.hbm.xml comes before user/User.hbm.xml.
            hbmFiles = paths.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".hbm.xml"))
                    .sorted().collect(Collectors.toList());
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // HBM files name the DTD by URL; it is not fetched.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = factory.newDocumentBuilder();

        StringBuilder md = new StringBuilder();
        for (Path hbmFile : hbmFiles) {
            // A file that fails to parse throws out of main before anything is written, so one bad
            // file yields no Markdown at all.
            String chunk = parse(root.relativize(hbmFile), builder.parse(hbmFile.toFile())).buildMdChunk();
            if (chunk != null) {
                md.append(chunk);
            }
        }
        // Written once after the loop with the default options, which create or replace the target
        // file.
        Files.write(Paths.get(args[1]), md.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 解析一个HBM文件的第一个class
     */
    private static XMLProperties parse(Path hbmPath, Document document) {
        XMLProperties properties = new XMLProperties();
        // Requires at least one class element; getElementsByTagName searches the whole document
        // and only the first match is read.
        Element classElement = (Element) document.getElementsByTagName("class").item(0);
        // The module is the first folder under the root: user/User.hbm.xml gives "user", and a
        // file directly in the root gives "".
        String modalName = hbmPath.getNameCount() > 1 ? hbmPath.getName(0).toString() : "";
        properties.setHbmPath(hbmPath.toString());
        properties.setModalName(modalName);
        properties.setTableName(classElement.getAttribute("table"));
        properties.setTableEntityName(classElement.getAttribute("name"));

        Element tableComment = child(classElement, "comment");
        if (tableComment != null) {
            // Keys are bare file names, so two files with the same name in different folders of
            // one module replace each other's entry.
            allTableNameCommentMapping.computeIfAbsent(modalName, k -> new HashMap<>())
                    .put(hbmPath.getFileName().toString(), tableComment.getTextContent().trim());
        }

        Element id = child(classElement, "id");
        if (id != null) {
            properties.setPKName(id.getAttribute("name"));
            properties.setPKType(id.getAttribute("type"));
        }
        // child(null, ...) returns null, so a class without an id also skips the generator block.
        Element generator = child(id, "generator");
        if (generator != null) {
            properties.setPKGenerator(generator.getAttribute("class"));
            Map<String, String> params = new LinkedHashMap<>();
            NodeList paramList = generator.getElementsByTagName("param");
            for (int i = 0; i < paramList.getLength(); i++) {
                Element param = (Element) paramList.item(i);
                params.put(param.getAttribute("name"), param.getTextContent().trim());
            }
            properties.setPKGeneratorParams(params);
        }

        // Matches property elements at any depth under the class, not only direct children; the id
        // is not a property, so it never lands in the column list.
        NodeList propertyList = classElement.getElementsByTagName("property");
        for (int i = 0; i < propertyList.getLength(); i++) {
            Element property = (Element) propertyList.item(i);
            Element column = child(property, "column");
            String dbName = property.getAttribute("column");
            // The column name falls back from the column attribute, to a nested column element's
            // name, to the property name: USER_NAME, AGE and flag in the test.
            if (dbName.isEmpty() && column != null) {
                dbName = column.getAttribute("name");
            }
            if (dbName.isEmpty()) {
                dbName = property.getAttribute("name");
            }
            Element comment = child(column, "comment");
            XMLColumnProperties columnProperties = new XMLColumnProperties();
            columnProperties.setName(property.getAttribute("name"));
            columnProperties.setDBName(dbName);
            columnProperties.setType(property.getAttribute("type"));
            columnProperties.setComment(comment != null ? comment.getTextContent().trim() : "");
            properties.getColumns().add(columnProperties);
        }
        return properties;
    }

    /**
     * 第一个名为tag的直接子元素，没有则为null
     */
    private static Element child(Element parent, String tag) {
        // Text and comment nodes between elements are skipped, the tag must match exactly, and a
        // null parent returns null at once.
        for (Node n = parent != null ? parent.getFirstChild() : null; n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) {
                return (Element) n;
            }
        }
        return null;
    }
}
