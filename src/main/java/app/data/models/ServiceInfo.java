/*
 * Name and description pair whose constructor sets both to empty strings.
 */
package app.data.models;

public final class ServiceInfo {
    public String description;
    public String name;

    public ServiceInfo() {
        this.name = "";
        this.description = "";
    }
}
