// Stand-in for the platform: where and as whom a data source connects.
package org.jkiss.dbeaver.model.connection;

/**
 * This lacks the host, port and database that the platform's connection configuration also keeps.
 */
public class DBPConnectionConfiguration {
    private String url;
    private String userName;
    private String userPassword;
    private String defaultSchema;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getDefaultSchema() {
        return defaultSchema;
    }

    public void setDefaultSchema(String defaultSchema) {
        this.defaultSchema = defaultSchema;
    }
}
