// Stand-in for the Getui push SDK's Tag (the SDK is not served): a named tag for this client.
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
