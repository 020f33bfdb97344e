/*
 * Builds two HBM files in a temporary folder, one commented table in a user subfolder and one
 * uncommented table at the root. It then runs main on them and checks the Markdown it writes.
 */
package com.af.entity.ultils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class scanHbmXmlToMDTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The DOCTYPE names the DTD by URL, so every test file also checks that parsing works without
     * loading it.
     */
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\""
            + " \"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\">\n<hibernate-mapping>\n";

    private void write(File file, String hbm) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (HEAD + hbm + "</hibernate-mapping>\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void writesOneSectionPerCommentedTable() throws Exception {
        File root = tmp.newFolder("hbm");
        // Its three properties take their column names from the column attribute, a nested column
        // element and the property name in turn; only age carries a column comment.
        write(new File(root, "user/User.hbm.xml"), "<class name=\"com.a.User\" table=\"T_USER\">\n"
                + "<comment>用户表</comment>\n"
                + "<id name=\"id\" type=\"long\"><generator class=\"sequence\">"
                + "<param name=\"sequence\">SEQ_USER</param></generator></id>\n"
                + "<property name=\"name\" column=\"USER_NAME\" type=\"string\"/>\n"
                + "<property name=\"age\" type=\"int\"><column name=\"AGE\"><comment>年龄</comment></column></property>\n"
                + "<property name=\"flag\" type=\"boolean\"/>\n"
                + "</class>\n");
        // Has no class comment and sits directly in the root folder.
        write(new File(root, "Log.hbm.xml"), "<class name=\"com.a.Log\" table=\"T_LOG\">\n"
                + "<id name=\"id\" type=\"long\"/>\n<property name=\"text\" type=\"string\"/>\n</class>\n");
        File md = new File(tmp.getRoot(), "out.md");

        scanHbmXmlToMD.main(new String[]{root.getPath(), md.getPath()});

        String out = new String(Files.readAllBytes(md.toPath()), StandardCharsets.UTF_8);
        // The section begins with the table name, then a link built from the path relative to the
        // scanned folder with a leading slash, then the table comment.
        assertTrue(out, out.startsWith("# T_USER\n[HBM文件直达链接](/user/User.hbm.xml)\n> 表名备注：用户表\n"));
        assertTrue(out, out.contains("> * 主键生成策略：sequence\n> * sequence：SEQ_USER\n"));
        // The primary-key row comes first, then the properties in file order; missing comments
        // leave empty cells.
        assertTrue(out, out.contains("| id | id | long | 主键 |\n"
                + "| name | USER_NAME | string |  |\n"
                + "| age | AGE | int | 年龄 |\n"
                + "| flag | flag | boolean |  |\n"));
        // A table without a class comment gets no section.
        assertFalse(out, out.contains("T_LOG"));
    }
}
