// Stand-in for the platform: facts about a database connection (none are read by dbvr).
package org.jkiss.dbeaver.model;

public class DBPConnectionInformation {
}
