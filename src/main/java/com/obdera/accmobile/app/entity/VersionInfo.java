/*
 * Holds a token, a description and a version string from the server; only the version can be read,
 * either directly or through getState, which returns that very same field.
 */
package com.obdera.accmobile.app.entity;

public class VersionInfo
{
    private String token;

    private String description;

    private String version;

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getVersion()
    {
        return version;
    }

    /** The patch flag the server gave ("1" on), kept as the version. */
    public String getState()
    {
        return getVersion();
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
