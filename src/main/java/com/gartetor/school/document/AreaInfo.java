/*
 * Holds one area's logo, name and server address parts as public mutable fields, all filled at
 * once by the constructor, with no validation; the port is kept as a string.
 */
package com.gartetor.school.document;

/**
 * An area record: where the area's library servers are. Stored by id in AreaDatabase.
 */
public class AreaInfo {
    public int id;
    public String logoPath;
    public String name;
    public String host;
    public String ip;
    public String port;
    public String domain;
    public String contextPath;
    public String libraryPath;
    public String fileServerPath;

    /**
     * Assigns each argument to the field of the same name, in the same order; nulls are stored as
     * given.
     */
    public AreaInfo(int id, String logoPath, String name, String host, String ip, String port,
                    String domain, String contextPath, String libraryPath, String fileServerPath) {
        this.id = id;
        this.logoPath = logoPath;
        this.name = name;
        this.host = host;
        this.ip = ip;
        this.port = port;
        this.domain = domain;
        this.contextPath = contextPath;
        this.libraryPath = libraryPath;
        this.fileServerPath = fileServerPath;
    }
}
