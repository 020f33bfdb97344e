/*
 * Holds the data read from one Hibernate-style mapping file (table, entity, primary key, key
 * generator and columns) and renders it as a Markdown section. Setters fill the fields first.
 * buildMdChunk then reads them along with the shared static table-comment lookup in
 * scanHbmXmlToMD, keyed by modalName and then by the mapping file's name, so setModalName and
 * setHbmPath must be called before it.
 */
package com.af.entity.ultils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class XMLProperties {
    private String tableName;
    private String hbmPath;
    private String tableEntityName;
    private String PKName;
    private String PKType;
    private String PKGenerator;
    /**
     * Extra generator settings, each printed as its own bullet under the primary key; null or
     * empty adds no bullets.
     */
    private Map<String, String> pkGeneratorParams;
    private String modalName;
    /**
     * Starts empty rather than null, so a table with no mapped columns still renders a data table
     * holding only the key row.
     */
    private List<XMLColumnProperties> columns = new ArrayList<>();

    /**
     * hbmPath and modalName are left out of this text.
     */
    @Override
    public String toString() {
        return "XMLProperties{" +
                "tableName='" + tableName + '\'' +
                ", tableEntityName='" + tableEntityName + '\'' +
                ", PKName='" + PKName + '\'' +
                ", PKType='" + PKType + '\'' +
                ", PKGenerator='" + PKGenerator + '\'' +
                ", pkGeneratorParams=" + pkGeneratorParams +
                ", columns=" + columns +
                '}';
    }

    /**
     * 创建md对应部分
     */
    public String buildMdChunk() {
        // hbmPath must be non-null by here, since new File(null) throws a NullPointerException.
        Map<String, String> tableCommentMap = scanHbmXmlToMD.allTableNameCommentMapping.get(modalName);
        // Only the last path segment is the lookup key, e.g. "res/user/User.hbm.xml" gives
        // "User.hbm.xml".
        String targetKey = new File(hbmPath).getName();

        String tableComment = "";
        // A chunk is built only when the module has a comment map that contains this file;
        // otherwise the method returns null, so callers must handle null.
        if (tableCommentMap != null
                && tableCommentMap.containsKey(targetKey)) {
            tableComment = tableCommentMap.get(targetKey);

            StringBuilder sb = new StringBuilder();
            sb.append("# ").append(tableName).append("\n");
            // Backslashes become forward slashes and a leading slash is added, e.g. "a\b.xml"
            // links to "/a/b.xml".
            sb.append("[HBM文件直达链接](/").append(hbmPath.replace('\\', '/')).append(")").append("\n");
            sb.append("> 表名备注：").append(tableComment).append("\n");
            sb.append(">").append("\n");
            sb.append("> 实体名：").append(tableEntityName).append("\n");
            sb.append("\n");
            sb.append("## 主键").append("\n");
            sb.append("> * 主键名：").append(PKName).append("\n");
            sb.append("> * 主键类型：").append(PKType).append("\n");
            // Only the generator is null-guarded; other null fields are appended as the text
            // "null".
            sb.append("> * 主键生成策略：").append(PKGenerator != null ? PKGenerator : "").append("\n");
            if (pkGeneratorParams != null
                    && !pkGeneratorParams.isEmpty()) {
                // Bullets follow the map's own iteration order.
                for (Map.Entry<String, String> en : pkGeneratorParams.entrySet()) {
                    sb.append("> * ").append(en.getKey()).append("：").append(en.getValue()).append("\n");
                }
            }

            sb.append("\n");
            sb.append("## 数据").append("\n");
            sb.append("| 数据名 | 数据在数据库中列名 | 数据类型 | 备注 |").append("\n");
            sb.append("| :----: | :----------------: | :------: | :--: |").append("\n");
            // The key always comes first, with its name in both the field and database-column
            // cells and a fixed comment cell.
            sb.append("| ").append(PKName).append(" | ").append(PKName).append(" | ").append(PKType).append(" | 主键 |").append("\n");
            for (XMLColumnProperties properties : columns) {
                String name = properties.getName();
                String dbName = properties.getDBName();
                String type = properties.getType();
                String comment = properties.getComment();
                // One row per column, in list order.
                sb.append("| ").append(name).append(" | ").append(dbName).append(" | ").append(type).append(" | ").append(comment).append(" |").append("\n");
            }

            // The chunk ends with five newlines, so text appended after it starts on a separate
            // paragraph.
            sb.append("\n");
            sb.append("\n");
            sb.append("\n");
            sb.append("\n");
            sb.append("\n");

            return sb.toString();
        }
        return null;
    }

    public XMLProperties() {

    }

    public String getTableName() {
        return tableName;
    }

    public String getModalName() {
        return modalName;
    }

    public String getHbmPath() {
        return hbmPath;
    }

    public void setHbmPath(String hbmPath) {
        this.hbmPath = hbmPath;
    }

    public void setModalName(String modalName) {
        this.modalName = modalName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableEntityName() {
        return tableEntityName;
    }

    public void setTableEntityName(String tableEntityName) {
        this.tableEntityName = tableEntityName;
    }

    public String getPKName() {
        return PKName;
    }

    public void setPKName(String PKName) {
        this.PKName = PKName;
    }

    public String getPKType() {
        return PKType;
    }

    public void setPKType(String PKType) {
        this.PKType = PKType;
    }

    public String getPKGenerator() {
        return PKGenerator;
    }

    public void setPKGenerator(String PKGenerator) {
        this.PKGenerator = PKGenerator;
    }

    public Map<String, String> getPKGeneratorParams() {
        return pkGeneratorParams;
    }

    public void setPKGeneratorParams(Map<String, String> pkGeneratorParams) {
        this.pkGeneratorParams = pkGeneratorParams;
    }

    public List<XMLColumnProperties> getColumns() {
        return columns;
    }

    /**
     * Stores the given list itself; passing null makes buildMdChunk throw when it loops over the
     * columns.
     */
    public void setColumns(List<XMLColumnProperties> columns) {
        this.columns = columns;
    }
}
